package demo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the view of one native ad and fills it. One render serves one ad: getClickView gives the
 * views of the last renderAdView, for NativeAd.prepare.
 */
public class NativeDemoRender implements ATNativeAdRenderer {

	Context mContext;
	List<View> mClickView = new ArrayList<>();

	public NativeDemoRender(Context context) {
		mContext = context;
	}

	@Override
	public View createView(Context context) {
		LinearLayout adLayout = new LinearLayout(mContext);
		adLayout.setOrientation(LinearLayout.VERTICAL);
		adLayout.setBackgroundColor(Color.WHITE);
		TextView titleView = new TextView(mContext);
		titleView.setTextColor(Color.BLACK);
		adLayout.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return adLayout;
	}

	@Override
	public void renderAdView(View view, CustomNativeAd ad) {
		TextView titleView = (TextView) ((ViewGroup) view).getChildAt(0);
		titleView.setText(ad.getTitle());
		// The whole ad and its title take the click.
		mClickView.clear();
		mClickView.add(view);
		mClickView.add(titleView);
	}

	public List<View> getClickView() {
		return mClickView;
	}

}

// Stand-in for layaair.game.browser.ExportJavaFunction, the LayaAir game engine's bridge from
// Java back to the game's JS. There is no engine here: each call is printed and kept in calls,
// so a run or a test can read what the game would have heard.
package layaair.game.browser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExportJavaFunction {

    /** One call into JS: the Java class the game registered, the JS callback name and its value. */
    public static class Call {
        public final Class<?> clazz;
        public final String method;
        public final Object value;

        Call(Class<?> clazz, String method, Object value) {
            this.clazz = clazz;
            this.method = method;
            this.value = value;
        }

        @Override
        public String toString() {
            return clazz.getSimpleName() + "." + method + "(" + value + ")";
        }
    }

    /** Every call so far, oldest first. */
    public static final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());

    public static void CallBackToJS(Class<?> clazz, String method, Object value) {
        Call call = new Call(clazz, method, value);
        calls.add(call);
        System.out.println("CallBackToJS " + call);
    }
}

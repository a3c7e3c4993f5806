// Stand-in for an unidentified library's on/off switch (App calls i(true) at start-up).
package f.b.a;

public final class j_2 {
    public static boolean enabled;

    private j_2() {
    }

    public static void i(boolean on) {
        enabled = on;
    }
}

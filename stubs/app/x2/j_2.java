package x2;

/**
 * Stand-in for the ads SDK's full-screen content callback (obfuscated name kept; the SDK is not
 * rebuilt here): b() dismissed, c(error) failed to show, e() shown.
 */
public abstract class j_2 {
    public void b() {
    }

    public void c(a_2 adError) {
    }

    public void e() {
    }
}

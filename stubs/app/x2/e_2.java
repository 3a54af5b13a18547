package x2;

/**
 * Stand-in for the ads SDK's ad request (obfuscated name kept; the SDK is not rebuilt here):
 * new e_2.a_2().c() builds one.
 */
public class e_2 {

    public static class a_2 {
        public e_2 c() {
            return new e_2();
        }
    }
}

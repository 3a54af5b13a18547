package x2;

/**
 * Stand-in for the ads SDK's load error (obfuscated name kept; the SDK is not rebuilt here):
 * f() gives its message.
 */
public abstract class k_2 {
    public abstract String f();
}

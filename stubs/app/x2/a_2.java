package x2;

/**
 * Stand-in for the ads SDK's ad error (obfuscated name kept; the SDK is not rebuilt here).
 */
public class a_2 {
}

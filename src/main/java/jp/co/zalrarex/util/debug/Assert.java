/*
 * Runtime checks that throw an unchecked RuntimeException with the given message, or "ASSERTION
 * FAILED" by default, when a condition fails. Unlike the assert keyword, they run whatever the JVM
 * assertion settings are.
 */
package jp.co.zalrarex.util.debug;

public class Assert {
    public static void isFalse(boolean aFlag) {
	isFalse(aFlag, "ASSERTION FAILED");
    }

    public static void isFalse(boolean aFlag, String aMess) {
	if (aFlag) {
	    throw new RuntimeException(aMess);
	}
    }

    public static void isNotNull(Object obj) {
	isNotNull(obj, "ASSERTION FAILED");
    }

    public static void isNotNull(Object obj, String aMess) {
	if (obj == null) {
	    throw new RuntimeException(aMess);
	}
    }

    public static void isTrue(boolean aFlag) {
	isTrue(aFlag, "ASSERTION FAILED");
    }

    public static void isTrue(boolean aFlag, String aMess) {
	if (!aFlag) {
	    throw new RuntimeException(aMess);
	}
    }
}

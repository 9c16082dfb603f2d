/*
 * Hands data to a shared ByteCipher processor after ByteCipher's setUp, initialize and prepare
 * have run once on class load.
 */
package app.util.codec;

public class CipherFacade {

    /**
     * Static initializers run in textual order, so this processor is created before the three
     * set-up calls below.
     */
    public static ByteCipher.Processor cipher = ByteCipher.newProcessor();

    static {
        ByteCipher.setUp();
        ByteCipher.initialize();
        ByteCipher.prepare();
    }

    public static byte[] process(byte[] data) {
        return cipher.process(data);
    }
}

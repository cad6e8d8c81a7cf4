/*
 * Stand-in for the charset names Android (ICU) accepts and the JVM lacks: "UTF16-LE", which the
 * ID-card meta classes pass, resolves to UTF-16LE. Registered in
 * META-INF/services/java.nio.charset.spi.CharsetProvider of the test resources.
 */
package standin.charset;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.charset.spi.CharsetProvider;
import java.util.Collections;
import java.util.Iterator;

public class AndroidCharsetAliases extends CharsetProvider {
    private static final Charset UTF16_LE = new Alias("UTF16-LE", StandardCharsets.UTF_16LE);

    @Override
    public Iterator<Charset> charsets() {
        return Collections.singletonList(UTF16_LE).iterator();
    }

    @Override
    public Charset charsetForName(String charsetName) {
        return UTF16_LE.name().equalsIgnoreCase(charsetName) ? UTF16_LE : null;
    }

    private static class Alias extends Charset {
        private final Charset target;

        Alias(String name, Charset target) {
            super(name, null);
            this.target = target;
        }

        @Override
        public boolean contains(Charset cs) {
            return target.contains(cs);
        }

        @Override
        public CharsetDecoder newDecoder() {
            return target.newDecoder();
        }

        @Override
        public CharsetEncoder newEncoder() {
            return target.newEncoder();
        }
    }
}

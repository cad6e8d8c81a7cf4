/*
 * Stand-in for an ID card lying on the reader: its 128-character text block (UCS-2, fixed
 * columns as the card stores them), its 1024-byte WLT photo and, if it has one, its 1024-byte
 * fingerprint data. The stand-in reader answers from this record.
 */
package standin.idreader;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class CardRecord {
    final String text;
    final byte[] photo;
    final byte[] fingerprint;
    final byte[] manageNumber = new byte[24];

    public CardRecord(String text, byte[] photo, byte[] fingerprint) {
        if (text.length() > 128) {
            throw new IllegalArgumentException("card text is 128 characters");
        }
        char[] padded = new char[128];
        Arrays.fill(padded, ' ');
        text.getChars(0, text.length(), padded, 0);
        this.text = new String(padded);
        this.photo = photo;
        this.fingerprint = fingerprint;
        for (int i = 0; i < manageNumber.length; i++) {
            manageNumber[i] = (byte) (photo[i] ^ i);
        }
    }

    byte[] textBytes() {
        return text.getBytes(StandardCharsets.UTF_16LE);
    }

    /* value left-aligned and space-padded to width, the way the card's columns are filled */
    public static String col(String value, int width) {
        StringBuilder sb = new StringBuilder(value);
        while (sb.length() < width) {
            sb.append(' ');
        }
        return sb.substring(0, width);
    }

    /* A second-generation resident ID card; validity is yyyyMMddyyyyMMdd or yyyyMMdd长期. */
    public static CardRecord resident(String name, String sexCode, String nationCode, String birth, String address,
                                      String id, String issuer, String validity, byte[] photo, byte[] fingerprint) {
        return new CardRecord(col(name, 15) + col(sexCode, 1) + col(nationCode, 2) + col(birth, 8) + col(address, 35)
                + col(id, 18) + col(issuer, 15) + col(validity, 16), photo, fingerprint);
    }

    /* A Hong Kong/Macau/Taiwan residence permit: no nation, pass number and issue count, flag J. */
    public static CardRecord permit(String name, String sexCode, String birth, String address, String id,
                                    String issuer, String validity, String passNo, String issues, boolean flagJ,
                                    byte[] photo) {
        return new CardRecord(col(name, 15) + col(sexCode, 1) + col("", 2) + col(birth, 8) + col(address, 35)
                + col(id, 18) + col(issuer, 15) + col(validity, 16) + col(passNo, 9) + col(issues, 2)
                + col("", 3) + (flagJ ? "J" : " "), photo, null);
    }

    /* A foreign permanent resident card, flag I. */
    public static CardRecord foreign(String enName, String sexCode, String permitNo, String country, String cnName,
                                     String validity, String birth, String version, String dept, byte[] photo) {
        return new CardRecord(col(enName, 60) + col(sexCode, 1) + col(permitNo, 15) + col(country, 3)
                + col(cnName, 15) + col(validity, 16) + col(birth, 8) + col(version, 2) + col(dept, 4) + "I",
                photo, null);
    }

    /* n bytes that differ from card to card, for photos and fingerprints */
    public static byte[] bytes(int n, int seed) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            b[i] = (byte) (i * 31 + seed * 7 + (i >> 3));
        }
        return b;
    }
}

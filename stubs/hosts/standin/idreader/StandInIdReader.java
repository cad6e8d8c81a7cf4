/*
 * Stand-in for the ID-card reader module (SAM + RF): answers the frames the reader SDKs send,
 * from the card record it holds.
 *  - ID-card frames AA AA AA 96 69 | Lh Ll | CMD PARA | data | XOR, replies
 *    AA AA AA 96 69 | Lh Ll | 00 00 SW3 | data | XOR (the USB-HID variant drops the preamble):
 *    SAM reset 10 FF, status 11 FF, SAM id 12 FF, find 20 01 (9F), select 20 02, read 30 01 and
 *    30 10 (with fingerprint), management number 30 05, check codes 30 1A / 30 1B, attribute
 *    check 30 1E. After a read the card rests (halted) until it is placed again.
 *  - IC-card frames AA 00 LEN CMD data BCC BB, replies AA 00 LEN STATUS data BCC BB: MF read 20,
 *    MF write 21, serial number 25, physical number 26, halt 06, version 86.
 * Bytes arrive in any chunks; a reply is queued once a whole request is in.
 */
package standin.idreader;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

public class StandInIdReader {
    static final int SW_OK = 0x90, SW_FOUND = 0x9F, SW_NO_CARD = 0x80, SW_SELECT_FAILED = 0x81,
            SW_READ_FAILED = 0x41, SW_BAD_CHECKSUM = 0x10, SW_BAD_COMMAND = 0x21;

    private final byte[] samId;
    private CardRecord card;
    private boolean selected;
    private boolean halted;

    /* MIFARE card in the RF field: 4-byte serial number, 64 blocks of 16 bytes behind a key */
    private byte[] icSerial;
    private byte[] icKey;
    private final byte[][] icBlocks = new byte[64][16];
    private final String version;

    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private final ByteArrayOutputStream replies = new ByteArrayOutputStream();
    private boolean hid;

    public StandInIdReader(byte[] samId, String version) {
        this.samId = samId.clone();
        this.version = version;
    }

    public synchronized void placeCard(CardRecord card) {
        this.card = card;
        this.selected = false;
        this.halted = false;
    }

    public synchronized void placeIcCard(byte[] serial, byte[] key) {
        this.icSerial = serial.clone();
        this.icKey = key.clone();
    }

    public synchronized byte[] icBlock(int block) {
        return icBlocks[block].clone();
    }

    /* USB-HID readers speak the frames without the AA AA AA 96 69 preamble */
    synchronized void setHid(boolean hid) {
        this.hid = hid;
    }

    /* bytes from the host; a whole request queues its reply */
    public synchronized void receive(byte[] buf, int off, int len) {
        // Unlike a real reader, which answers only after its own processing time, this class
        // answers each complete request at once inside this call. A reply is therefore already
        // queued for take when the host's write returns.
        pending.write(buf, off, len);
        byte[] in = pending.toByteArray();
        int used = 0;
        while (used < in.length) {
            int frameLen = frameLength(in, used);
            if (frameLen == 0 || used + frameLen > in.length) {
                break;
            }
            byte[] reply = answer(Arrays.copyOfRange(in, used, used + frameLen));
            replies.write(reply, 0, reply.length);
            used += frameLen;
        }
        pending.reset();
        pending.write(in, used, in.length - used);
    }

    public synchronized int available() {
        return replies.size();
    }

    /* up to max reply bytes for the host, 0 when nothing is queued */
    public synchronized int take(byte[] buf, int off, int max) {
        byte[] out = replies.toByteArray();
        int n = Math.min(max, out.length);
        System.arraycopy(out, 0, buf, off, n);
        replies.reset();
        replies.write(out, n, out.length - n);
        return n;
    }

    private int frameLength(byte[] b, int p) {
        int n = b.length - p;
        if (n >= 3 && b[p] == (byte) 0xAA && b[p + 1] == 0x00) {
            return (b[p + 2] & 0xFF) + 5;
        }
        if (n >= 7 && b[p] == (byte) 0xAA && b[p + 1] == (byte) 0xAA && b[p + 2] == (byte) 0xAA
                && b[p + 3] == (byte) 0x96 && b[p + 4] == 0x69) {
            return ((b[p + 5] & 0xFF) << 8 | (b[p + 6] & 0xFF)) + 7;
        }
        if (hid && n >= 2) {
            return ((b[p] & 0xFF) << 8 | (b[p + 1] & 0xFF)) + 2;
        }
        return 0;
    }

    private byte[] answer(byte[] f) {
        if (f[0] == (byte) 0xAA && f[1] == 0x00) {
            return answerIc(f);
        }
        int start = (f[0] == (byte) 0xAA && f.length > 7 && f[4] == 0x69) ? 5 : 0;
        byte chk = 0;
        for (int i = start; i < f.length - 1; i++) {
            chk ^= f[i];
        }
        if (chk != f[f.length - 1]) {
            return idReply(start, SW_BAD_CHECKSUM, new byte[0]);
        }
        int cmd = f[start + 2] & 0xFF, para = f[start + 3] & 0xFF;
        byte[] data = Arrays.copyOfRange(f, start + 4, f.length - 1);
        switch (cmd << 8 | para) {
            case 0x10FF:
                selected = false;
                return idReply(start, SW_OK, new byte[0]);
            case 0x11FF:
                return idReply(start, SW_OK, new byte[0]);
            case 0x12FF:
                return idReply(start, SW_OK, samId);
            case 0x2001:
                if (card == null || halted) {
                    return idReply(start, SW_NO_CARD, new byte[4]);
                }
                return idReply(start, SW_FOUND, new byte[4]);
            case 0x2002:
                if (card == null || halted) {
                    return idReply(start, SW_SELECT_FAILED, new byte[8]);
                }
                selected = true;
                return idReply(start, SW_OK, new byte[8]);
            case 0x3001:
            case 0x3010:
                if (card == null || !selected) {
                    return idReply(start, SW_READ_FAILED, new byte[0]);
                }
                halted = true;
                return idReply(start, SW_OK, cardData(para == 0x10));
            case 0x3005:
                if (card == null || !selected) {
                    return idReply(start, SW_READ_FAILED, new byte[0]);
                }
                return idReply(start, SW_OK, card.manageNumber);
            case 0x301A:
            case 0x301B:
                if (card == null || !selected) {
                    return idReply(start, SW_READ_FAILED, new byte[0]);
                }
                return idReply(start, SW_OK, checkCode(data, para == 0x1B));
            case 0x301E:
                if (card == null || !selected) {
                    return idReply(start, SW_READ_FAILED, new byte[0]);
                }
                return idReply(start, SW_OK, checkAttribute(data));
            default:
                return idReply(start, SW_BAD_COMMAND, new byte[0]);
        }
    }

    private byte[] cardData(boolean withFingerprint) {
        byte[] text = card.textBytes();
        byte[] fp = (withFingerprint && card.fingerprint != null) ? card.fingerprint : new byte[0];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(text.length >> 8);
        out.write(text.length);
        out.write(card.photo.length >> 8);
        out.write(card.photo.length);
        if (withFingerprint) {
            out.write(fp.length >> 8);
            out.write(fp.length);
        }
        out.write(text, 0, text.length);
        out.write(card.photo, 0, card.photo.length);
        out.write(fp, 0, fp.length);
        return out.toByteArray();
    }

    /* 16-byte digest of the host's random and the card (with its fingerprint for 30 1B) */
    private byte[] checkCode(byte[] random, boolean withFingerprint) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(random);
            md.update(samId);
            md.update(card.textBytes());
            md.update(card.photo);
            if (withFingerprint && card.fingerprint != null) {
                md.update(card.fingerprint);
            }
            return Arrays.copyOf(md.digest(), 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /* random[16], type (02 gender digit, 04 birth date in UCS-2): reply type, 01 match / 00 not */
    private byte[] checkAttribute(byte[] data) {
        if (data.length < 18) {
            return new byte[] { 0, 0 };
        }
        int type = data[16];
        boolean match;
        if (type == 0x02) {
            match = data[17] == (byte) card.text.charAt(15);
        } else if (type == 0x04) {
            String date = new String(data, 17, Math.min(16, data.length - 17), StandardCharsets.UTF_16LE);
            match = date.equals(card.text.substring(18, 26));
        } else {
            match = false;
        }
        return new byte[] { (byte) type, (byte) (match ? 1 : 0) };
    }

    private byte[] idReply(int preamble, int sw3, byte[] data) {
        int len = 4 + data.length;
        byte[] r = new byte[preamble + 2 + 3 + data.length + 1];
        int p = 0;
        if (preamble == 5) {
            r[p++] = (byte) 0xAA;
            r[p++] = (byte) 0xAA;
            r[p++] = (byte) 0xAA;
            r[p++] = (byte) 0x96;
            r[p++] = 0x69;
        }
        r[p++] = (byte) (len >> 8);
        r[p++] = (byte) len;
        r[p++] = 0;
        r[p++] = 0;
        r[p++] = (byte) sw3;
        System.arraycopy(data, 0, r, p, data.length);
        p += data.length;
        byte chk = 0;
        for (int i = preamble; i < p; i++) {
            chk ^= r[i];
        }
        r[p] = chk;
        return r;
    }

    private byte[] answerIc(byte[] f) {
        int cmd = f[3] & 0xFF;
        byte[] data = Arrays.copyOfRange(f, 4, f.length - 2);
        if (cmd == 0x86) {
            return icReply(0, version.getBytes(StandardCharsets.US_ASCII));
        }
        if (icSerial == null) {
            return icReply(1, new byte[] { 1 });
        }
        switch (cmd) {
            case 0x25:
                return icReply(0, concat(new byte[] { (byte) icSerial.length }, icSerial));
            case 0x26:
                return icReply(0, icSerial);
            case 0x06:
                return icReply(0, new byte[0]);
            case 0x20:
            case 0x21: {
                int count = data[1] & 0xFF, start = data[2] & 0xFF;
                if (!Arrays.equals(Arrays.copyOfRange(data, 3, 9), icKey) || start + count > icBlocks.length) {
                    return icReply(2, new byte[] { 2 });
                }
                if (cmd == 0x21) {
                    for (int i = 0; i < count; i++) {
                        icBlocks[start + i] = Arrays.copyOfRange(data, 9 + i * 16, 9 + i * 16 + 16);
                    }
                    return icReply(0, icSerial);
                }
                byte[] out = icSerial;
                for (int i = 0; i < count; i++) {
                    out = concat(out, icBlocks[start + i]);
                }
                return icReply(0, out);
            }
            default:
                return icReply(3, new byte[] { 3 });
        }
    }

    private static byte[] icReply(int status, byte[] data) {
        byte[] r = new byte[data.length + 6];
        r[0] = (byte) 0xAA;
        r[1] = 0x00;
        r[2] = (byte) (data.length + 1);
        r[3] = (byte) status;
        System.arraycopy(data, 0, r, 4, data.length);
        byte bcc = 0;
        for (int i = 1; i < data.length + 4; i++) {
            bcc ^= r[i];
        }
        r[data.length + 4] = bcc;
        r[data.length + 5] = (byte) 0xBB;
        return r;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}

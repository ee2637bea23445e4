/*
 * Tests CtrlDecrypt with tickets built here using BouncyCastle. ticket() encrypts HEAD plus a
 * payload as DES-CBC (type 0), AES (type 1) or RC4 (type 2), interleaves the key with the first
 * ciphertext bytes, and appends a CRC16. Each ticket is Base64-encoded before init, and the tests
 * check isValidated and getPlainText.
 */
package com.obmerex.liana.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.StreamCipher;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.engines.RC4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.junit.jupiter.api.Test;

import com.obmerex.liana.security.Util.Base64;
import com.obmerex.liana.security.Util.CRC16;
import com.obmerex.liana.security.Util.testMain;

public class CtrlDecryptTest {
	/**
	 * Prefixed to every plaintext. The tests expect getPlainText to return only what follows it.
	 */
	private static final String HEAD = "20261212101530001";
	private static final byte[] KEY8 = "k3y!8byt".getBytes();
	private static final byte[] KEY16 = "sixteen-byte-key".getBytes();

	/** Encrypts with BouncyCastle and lays the ticket out as Algorithm and CtrlDecrypt read it. */
	static byte[] ticket(int type, byte[] key, String plain) throws Exception {
		byte[] cipher;
		if (type == 2) {
			StreamCipher rc4 = new RC4Engine();
			rc4.init(true, new KeyParameter(key));
			cipher = new byte[plain.length()];
			rc4.processBytes(plain.getBytes(), 0, cipher.length, cipher, 0);
		} else {
			BufferedBlockCipher block = type == 0
					? new BufferedBlockCipher(new CBCBlockCipher(new DESEngine()))
					: new BufferedBlockCipher(new AESEngine());
			// DES uses the key as its own IV. AES has no mode wrapper, so each block is encrypted
			// independently.
			block.init(true, type == 0 ? new ParametersWithIV(new KeyParameter(key), key) : new KeyParameter(key));
			int size = block.getBlockSize();
			// Rounds up to whole blocks padded with zero bytes. For example, 17 + 9 = 26
			// characters with AES's 16-byte block gives 32.
			byte[] padded = new byte[(plain.length() + size - 1) / size * size];
			System.arraycopy(plain.getBytes(), 0, padded, 0, plain.length());
			cipher = new byte[padded.length];
			int len = block.processBytes(padded, 0, padded.length, cipher, 0);
			block.doFinal(cipher, len);
		}
		int k = key.length;
		// The layout is a type byte, a length byte, k key/cipher pairs, the rest of the cipher,
		// and two CRC bytes. For example, KEY8 with 32 cipher bytes gives 44.
		byte[] t = new byte[cipher.length + k + 4];
		t[0] = (byte) type;
		t[1] = (byte) k;
		for (int i = 0; i < k; i++) {
			// Assumes the cipher is at least k bytes long, which holds here because HEAD alone is
			// 17 bytes.
			t[2 + i * 2] = key[i];
			t[3 + i * 2] = cipher[i];
		}
		System.arraycopy(cipher, k, t, 2 + 2 * k, cipher.length - k);
		CRC16 crc = new CRC16();
		// The CRC covers everything between the two header bytes and the checksum, and is stored
		// low byte first.
		for (int i = 2; i < t.length - 2; i++) {
			crc.update(t[i]);
		}
		t[t.length - 2] = (byte) crc.value;
		t[t.length - 1] = (byte) (crc.value >> 8);
		return t;
	}

	static String base64(byte[] bytes) {
		return new String(Base64.encode(bytes));
	}

	static CtrlDecrypt decrypt(String ticket) {
		CtrlDecrypt decrypt = new CtrlDecrypt();
		decrypt.init(ticket);
		return decrypt;
	}

	@Test
	public void decryptsDesAesAndRc4Tickets() throws Exception {
		String[] payloads = { "user=zhangsan", "user=lisi", "user=wangwu" };
		byte[][] keys = { KEY8, KEY16, KEY8 };
		for (int type = 0; type < 3; type++) {
			CtrlDecrypt decrypt = decrypt(base64(ticket(type, keys[type], HEAD + payloads[type])));
			assertTrue(decrypt.isValidated());
			assertEquals(payloads[type], decrypt.getPlainText());
		}
	}

	@Test
	public void exampleCommandPrintsThePayload() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Captures stdout so that the command's printed payload can be compared.
		System.setOut(new PrintStream(buffer, true));
		try {
			testMain.main(new String[] { base64(ticket(2, KEY8, HEAD + "user=zhangsan")) });
		} finally {
			System.setOut(out);
		}
		assertEquals("user=zhangsan", buffer.toString().trim());
	}

	@Test
	public void refusesBadTickets() throws Exception {
		byte[] wrongCrc = ticket(1, KEY16, HEAD + "user=lisi");
		// Bumps the CRC's high byte, so the checksum no longer matches.
		wrongCrc[wrongCrc.length - 1]++;
		assertFalse(decrypt(base64(wrongCrc)).isValidated());
		assertNull(decrypt(base64(wrongCrc)).getPlainText());

		String good = base64(ticket(0, KEY8, HEAD + "user=zhangsan"));
		// Non-Base64 characters, a doubled ticket and an empty string must all be rejected.
		assertFalse(decrypt(good.replace('A', '*').replace('=', '-') + "*").isValidated());
		assertFalse(decrypt(good + good).isValidated());
		assertFalse(decrypt("").isValidated());

		byte[] unknown = ticket(2, KEY8, HEAD + "user=zhangsan");
		// An unknown type still passes the CRC check, so it validates but yields no plaintext.
		unknown[0] = 3;
		CtrlDecrypt unknownType = decrypt(base64(unknown));
		assertTrue(unknownType.isValidated());
		assertNull(unknownType.getPlainText());
	}
}

/*
 * 替身（stand-in）：银行本地库"ebank"（libebank.so）。
 * 银行的库在此无法获得；本文件导出Main.eBankPwd.PwdEnc的JNI函数，计算ISO 9564格式0的PIN块：
 * PIN域为"0"、PIN长度（一位十六进制）、PIN各位，以F补齐到16位十六进制；
 * 账号域为"0000"加上去掉最后一位校验位后账号最右边的12位；
 * 两者按位异或，返回16位大写十六进制字符串。
 * 由001_com的构建（mvn package）编译为001_com/target/native/libebank.so。
 */
#include <jni.h>
#include <string.h>

static const char HEX[] = "0123456789ABCDEF";

static int hexValue(char c)
{
	return c >= 'A' ? c - 'A' + 10 : c - '0';
}

JNIEXPORT jstring JNICALL Java_Main_eBankPwd_PwdEnc(JNIEnv *env, jclass cls, jstring pwdString, jstring eleAccString)
{
	const char *pin = (*env)->GetStringUTFChars(env, pwdString, NULL);
	const char *acc = (*env)->GetStringUTFChars(env, eleAccString, NULL);
	size_t pinLen = strlen(pin);
	size_t accLen = strlen(acc) > 0 ? strlen(acc) - 1 : 0; /* 去掉校验位 */
	size_t accDigits = accLen > 12 ? 12 : accLen;
	char pinField[16], accField[16], block[17];
	int i;

	memset(pinField, 'F', sizeof(pinField));
	pinField[0] = '0';
	pinField[1] = HEX[pinLen & 0x0F];
	memcpy(pinField + 2, pin, pinLen > 14 ? 14 : pinLen);

	memset(accField, '0', sizeof(accField));
	memcpy(accField + 16 - accDigits, acc + accLen - accDigits, accDigits);

	for (i = 0; i < 16; i++) {
		block[i] = HEX[hexValue(pinField[i]) ^ hexValue(accField[i])];
	}
	block[16] = '\0';

	(*env)->ReleaseStringUTFChars(env, pwdString, pin);
	(*env)->ReleaseStringUTFChars(env, eleAccString, acc);
	return (*env)->NewStringUTF(env, block);
}

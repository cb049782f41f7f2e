/*
 * Reads the app's own signing certificate through the package manager and returns the public key
 * of the first signature as text. A missing package, an empty signature array or a certificate
 * that fails to parse all end in the catch, which prints the trace and falls through to the empty
 * string.
 */
package com.example.myapplication.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * 读取应用签名证书的公钥。
 */
public class GetPublicKey {

    /**
     * @return 签名证书公钥的字符串；取不到签名时返回 ""
     */
    public static String getSignInfo(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            // Only the first signature is used; with none, this indexing throws and the catch
            // takes over.
            Signature sign = signs[0];
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) certFactory
                    .generateCertificate(new ByteArrayInputStream(sign.toByteArray()));
            PublicKey publicKey = cert.getPublicKey();
            return publicKey.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}

/*
 * Resolves invokedynamic call sites at run time and reverses a position-based character XOR on
 * strings. The bootstrap method turns three encoded arguments into a class name, a method name and
 * a method descriptor. It looks that method up through the caller's Lookup, adapts it to the call
 * site's type and returns it as a ConstantCallSite. decrypt is a separate helper; the two methods
 * share no state and neither needs the other to run first.
 */
package com.live.bemmamin.pocketgames;

import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

public class Bootstraps {

    // Decodes the target class, method name and descriptor, then binds a static or virtual call site
    public static Object bootstrap(Object lookup, Object string1, Object methodType, Object indyType, Object className,
                                   Object methodName, Object methodDesc, Object num) {
        // handle holds the method found by the lookup; adapted is that handle converted to the
        // type the call site requires.
        MethodHandle handle;
        MethodHandle adapted;

        try {
            // Each encoded argument gets an output array of the same length, so every decoded name
            // has exactly as many characters as its encoded form.
            char[] ncn = className.toString().toCharArray();
            char[] ndn = new char[ncn.length];
            char[] ncm = methodName.toString().toCharArray();
            char[] ndm = new char[ncm.length];
            char[] ncd = methodDesc.toString().toCharArray();
            char[] ndd = new char[ncd.length];

            String s1;
            String s2;
            String s3;

            // Three key strings are assembled from byte arrays here and turned into text with the
            // platform default charset; only their hashCode values are used below, as XOR keys.
            byte[] d = new byte[0xB8654520 ^ 0xB8654530];
            d[0x8A88B591 ^ 0x8A88B591] = (byte) (0x08F18396 ^ 0x08F183F2);
            d[0x92663744 ^ 0x92663745] = (byte) (0x013E5509 ^ 0x013E5530);
            d[0x772C41D4 ^ 0x772C41D6] = (byte) (0x215BEB60 ^ 0x215BEB52);
            d[0x963FF2BC ^ 0x963FF2BF] = (byte) (0x1C0A141C ^ 0x1C0A146B);
            d[0xAB806D2A ^ 0xAB806D2E] = (byte) (0x456CC32E ^ 0x456CC357);
            d[0xD97EBA4B ^ 0xD97EBA4E] = (byte) (0x22688BB7 ^ 0x22688BDD);
            d[0xC43B425D ^ 0xC43B425B] = (byte) (0x6ECC8CF5 ^ 0x6ECC8CBD);
            d[0x1D145749 ^ 0x1D14574E] = (byte) (0x3CC97904 ^ 0x3CC9795C);
            d[0x59809C0F ^ 0x59809C07] = (byte) (0x4EF41FBF ^ 0x4EF41FDA);
            d[0xC2F10CB8 ^ 0xC2F10CB1] = (byte) (0x36A0C3FB ^ 0x36A0C397);
            d[0x560D5662 ^ 0x560D5668] = (byte) (0xC249CC0C ^ 0xC249CC54);
            d[0xC7697878 ^ 0xC7697873] = (byte) (0x7CE00756 ^ 0x7CE0071E);
            d[0xDDD54A61 ^ 0xDDD54A6D] = (byte) (0x4E22988F ^ 0x4E2298EC);
            d[0x499A0563 ^ 0x499A056E] = (byte) (0xA6D251ED ^ 0xA6D25197);
            d[0xD860DE25 ^ 0xD860DE2B] = (byte) (0x72C5611E ^ 0x72C56146);
            d[0xD099B098 ^ 0xD099B097] = (byte) (0xE8942A99 ^ 0xE8942ADC);
            s1 = new String(d);

            d = new byte[0xEF1C38DE ^ 0xEF1C38CF];
            d[0x372BA6FD ^ 0x372BA6FD] = (byte) (0x0D9ADF11 ^ 0x0D9ADF76);
            d[0x59C4E6CB ^ 0x59C4E6CA] = (byte) (0x2B09078A ^ 0x2B0907F0);
            d[0x581D1D35 ^ 0x581D1D37] = (byte) (0xC0708258 ^ 0xC070822B);
            d[0x9AC18E55 ^ 0x9AC18E56] = (byte) (0x03D7791F ^ 0x03D7797B);
            d[0xEB925708 ^ 0xEB92570C] = (byte) (0x60FB85CB ^ 0x60FB8583);
            d[0xA01868B0 ^ 0xA01868B5] = (byte) (0xA06B1508 ^ 0xA06B1562);
            d[0xF48A68B2 ^ 0xF48A68B4] = (byte) (0x420DB075 ^ 0x420DB013);
            d[0x14E50C78 ^ 0x14E50C7F] = (byte) (0xD4CD5970 ^ 0xD4CD5938);
            d[0x5297F585 ^ 0x5297F58D] = (byte) (0xD8AEE25F ^ 0xD8AEE21E);
            d[0x6F6DBCF6 ^ 0x6F6DBCFF] = (byte) (0xAFF8E9B1 ^ 0xAFF8E9C4);
            d[0x09AF3A0D ^ 0x09AF3A07] = (byte) (0xAE853B99 ^ 0xAE853BD5);
            d[0xE6C7E4FA ^ 0xE6C7E4F1] = (byte) (0x20BF2688 ^ 0x20BF26EB);
            d[0xC45B3862 ^ 0xC45B386E] = (byte) (0x1F6BA0E5 ^ 0x1F6BA0B3);
            d[0x4E8191DC ^ 0x4E8191D1] = (byte) (0x80474126 ^ 0x8047414C);
            d[0x0F05214C ^ 0x0F052142] = (byte) (0x9D174B8A ^ 0x9D174BE3);
            d[0xFFE2C8F6 ^ 0xFFE2C8F9] = (byte) (0x0D9EDB9B ^ 0x0D9EDBCD);
            d[0xBB6C31B6 ^ 0xBB6C31A6] = (byte) (0x0E5393ED ^ 0x0E5393A8);
            s2 = new String(d);

            d = new byte[0x698CDC79 ^ 0x698CDC74];
            d[0x9B8E3305 ^ 0x9B8E3305] = (byte) (0xEBC3EB26 ^ 0xEBC3EB5C);
            d[0x70968435 ^ 0x70968434] = (byte) (0xD9112845 ^ 0xD9112827);
            d[0x06E98896 ^ 0x06E98894] = (byte) (0x377CBAE2 ^ 0x377CBAAE);
            d[0x0E63122A ^ 0x0E631229] = (byte) (0xF3F2EB11 ^ 0xF3F2EB5F);
            d[0x4C2BD4C0 ^ 0x4C2BD4C4] = (byte) (0xC2F652B6 ^ 0xC2F652F3);
            d[0x28E05834 ^ 0x28E05831] = (byte) (0x560A036C ^ 0x560A030F);
            d[0xCDA6BF28 ^ 0xCDA6BF2E] = (byte) (0x1A1B9F2E ^ 0x1A1B9F65);
            d[0xD0DD8F5A ^ 0xD0DD8F5D] = (byte) (0xB0218101 ^ 0xB0218136);
            d[0x2CCAE73D ^ 0x2CCAE735] = (byte) (0x103C6E15 ^ 0x103C6E27);
            d[0xEB7C07A0 ^ 0xEB7C07A9] = (byte) (0xBA6D1D4B ^ 0xBA6D1D02);
            d[0xA7B0C04D ^ 0xA7B0C047] = (byte) (0x651B003A ^ 0x651B0003);
            d[0x050B231F ^ 0x050B2314] = (byte) (0xDB5CC4C1 ^ 0xDB5CC486);
            d[0x9831A2CF ^ 0x9831A2C3] = (byte) (0x7D54A2D6 ^ 0x7D54A2B5);
            s3 = new String(d);

            // Each character is XORed with a key picked by its index modulo 4: s1's hash at 0, the
            // hash of indyType's string at 1, s2's hash at 2 and s3's hash at 3; for example index
            // 6 gives 6 % 4 = 2 and uses s2. The cast to char keeps only the low 16 bits, so only
            // the low 16 bits of each hash matter. The encoded names must have been built with the
            // same four keys, including the same indyType text, or the names will not resolve.
            for (int i = 0; i < ncn.length; i++) {
                switch (i % 4) {
                    case 0: {
                        ndn[i] = (char) (ncn[i] ^ s1.hashCode());
                        break;
                    }
                    case 1: {
                        ndn[i] = (char) (ncn[i] ^ indyType.toString().hashCode());
                        break;
                    }
                    case 2: {
                        ndn[i] = (char) (ncn[i] ^ s2.hashCode());
                        break;
                    }
                    default: {
                        ndn[i] = (char) (ncn[i] ^ s3.hashCode());
                        break;
                    }
                }
            }

            // The method name is decoded with the same four keys in the same positional order as
            // the class name.
            for (int i = 0; i < ncm.length; i++) {
                switch (i % 4) {
                    case 0: {
                        ndm[i] = (char) (ncm[i] ^ s1.hashCode());
                        break;
                    }
                    case 1: {
                        ndm[i] = (char) (ncm[i] ^ indyType.toString().hashCode());
                        break;
                    }
                    case 2: {
                        ndm[i] = (char) (ncm[i] ^ s2.hashCode());
                        break;
                    }
                    default: {
                        ndm[i] = (char) (ncm[i] ^ s3.hashCode());
                        break;
                    }
                }
            }

            // The descriptor is decoded the same way and is then parsed with this class's loader,
            // so any types it names must be visible to that loader.
            for (int i = 0; i < ncd.length; i++) {
                switch (i % 4) {
                    case 0: {
                        ndd[i] = (char) (ncd[i] ^ s1.hashCode());
                        break;
                    }
                    case 1: {
                        ndd[i] = (char) (ncd[i] ^ indyType.toString().hashCode());
                        break;
                    }
                    case 2: {
                        ndd[i] = (char) (ncd[i] ^ s2.hashCode());
                        break;
                    }
                    default: {
                        ndd[i] = (char) (ncd[i] ^ s3.hashCode());
                        break;
                    }
                }
            }

            // num picks the kind of lookup: 0 finds a static method, 1 finds a virtual one, whose
            // handle takes the receiver as its first parameter. Any other value throws
            // BootstrapMethodError, an Error, which the catch below does not intercept.
            switch (((Integer) num).intValue()) {
                case 0: {
                    // Class.forName with one argument loads through the loader that defined
                    // Bootstraps, and the passed Lookup must have access to the target method or
                    // an IllegalAccessException follows.
                    handle = ((MethodHandles.Lookup) lookup).findStatic(
                            Class.forName(new String(ndn)), new String(ndm),
                            MethodType.fromMethodDescriptorString(new String(ndd),
                                    Bootstraps.class.getClassLoader()));
                    break;
                }
                case 1: {
                    handle = ((MethodHandles.Lookup) lookup).findVirtual(
                            Class.forName(new String(ndn)), new String(ndm),
                            MethodType.fromMethodDescriptorString(new String(ndd),
                                    Bootstraps.class.getClassLoader()));
                    break;
                }
                default: {
                    throw new BootstrapMethodError();
                }
            }
            // asType converts arguments and return value to the exact type the invokedynamic
            // instruction expects; a type that cannot be converted throws
            // WrongMethodTypeException, which the catch below handles.
            adapted = handle.asType((MethodType) methodType);
            // A ConstantCallSite binds its target permanently, so later executions of the same
            // instruction call the adapted handle directly without running this method again.
            return new ConstantCallSite(adapted);
        } catch (Exception e) {
            // Any Exception from decoding, class loading, lookup or the casts of the Object
            // arguments, such as a num that is null or not an Integer, is rethrown as a new
            // RuntimeException.
            throw new RuntimeException();
        }
    }

    // XORs each character with one of four keys, chosen by position
    public static String decrypt(String string, int num){
        // num2, num3 and num4 are fixed keys for positions 1 to 3, while position 0 uses the
        // caller's num, so the same input decodes differently for each num value.
        int num2 = 0x546E4E0E ^ 0x7BEA408A;
        int num3 = 0xB3AF815F ^ 0x6AC888F9;
        StringBuilder result = new StringBuilder();
        char[] c = string.toCharArray();
        int num4 = 0x9FD7FE0D ^ 0x9FD7D6A5;

        // Because XOR reverses itself, calling decrypt on its own output with the same num gives
        // back the input; an empty string gives an empty result. For example index 4 gives 4 % 4 =
        // 0 and uses num.
        for (int i = 0; i < c.length; i++){
            switch (i % 4){
                case 0: {
                    result.append((char) (c[i] ^ num));
                    break;
                }
                case 1: {
                    result.append((char) (c[i] ^ num2));
                    break;
                }
                case 2: {
                    result.append((char) (c[i] ^ num3));
                    break;
                }
                default: {
                    result.append((char) (c[i] ^ num4));
                    break;
                }
            }
        }
        return result.toString();
    }
}

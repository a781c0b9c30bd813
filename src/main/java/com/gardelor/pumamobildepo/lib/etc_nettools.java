/*
 * Frames string messages over a socket. The sender writes an AES-encrypted header giving the
 * payload's UTF-8 byte length, waits for an acknowledgement, then writes the payload.
 * receiveString mirrors this: it reads the header, answers +OK, and reads exactly that many bytes.
 * Both sides must use the same key string. receiveList builds on receiveString to read a JSON
 * array of strings whose last element counts the others.
 */
package com.gardelor.pumamobildepo.lib;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;

import org.json.JSONArray;

public class etc_nettools {
    public static void sendString(Socket socketConn, String strText) throws Throwable {
        byte[] bytesToSend = strText.getBytes("UTF-8");
        byte[] bytesHeader = aes.encrypt("PUMA Data.Length=" + String.valueOf(bytesToSend.length), "AES_KEY_PLACEHOLDER").getBytes("UTF-8");

        OutputStream outStream = socketConn.getOutputStream();
        InputStream inStream = socketConn.getInputStream();

        //Önce başlık gönder
        outStream.write(bytesHeader);

        //ACK Al
        byte[] buffer = new byte[100];
        // The acknowledgement is expected in a single read of at most 100 bytes. Anything other
        // than +OK or +Tamam, or no bytes at all, throws before the payload is sent.
        int nLength = inStream.read(buffer);
        if (nLength <= 0) {
            throw (new Exception());
        }
        String strResult = new String(buffer, "UTF-8").substring(0, nLength);
        if (!strResult.equals("+OK") && !strResult.equals("+Tamam")) {
            throw (new Exception());
        }

        //Şimdi veriyi gönder
        outStream.write(bytesToSend);
    }

    public static String receiveString(Socket socketConn) throws Throwable {
        InputStream inStream = socketConn.getInputStream();
        OutputStream outStream = socketConn.getOutputStream();

        //Önce başlığı al
        byte[] buffer = new byte[100];
        // The whole encrypted header is taken from one read of at most 100 bytes and then
        // decrypted. The text after the prefix must parse as a positive integer.
        int nLength = inStream.read(buffer);
        if (nLength <= 0) {
            throw (new Exception());
        }
        String strHeader = new String(buffer, "UTF-8").substring(0, nLength);
        strHeader = aes.decrypt(strHeader, "AES_KEY_PLACEHOLDER");
        if (!strHeader.startsWith("PUMA Data.Length=")) {
            throw (new Exception());
        }
        int nDataLength = Integer.valueOf(strHeader.substring("PUMA Data.Length=".length()));
        if (nDataLength <= 0) {
            throw (new Exception());
        }

        //ACK Gönder
        outStream.write("+OK".getBytes("UTF-8"));

        //Şimdi veriyi al
        ByteArrayOutputStream bytesRead = new ByteArrayOutputStream();
        byte[] chunk = new byte[1000];
        int nTotalRead = 0;
        int nRead;
        int nRetryCount = 0;
        while (nTotalRead < nDataLength) {
            // Asks for no more than the bytes still owed, so nothing from a following message is
            // consumed; for 2500 bytes the reads ask for 1000, 1000 and 500.
            if ((nDataLength - nTotalRead) >= chunk.length) {
                nRead = inStream.read(chunk, 0, chunk.length);
            } else {
                nRead = inStream.read(chunk, 0, nDataLength - nTotalRead);
            }
            if (nRead > 0) {
                bytesRead.write(chunk, 0, nRead);
                nTotalRead += nRead;
                nRetryCount = 0;
            } else {
                // A read returning 0 or -1 counts as a retry, and the count resets after any
                // progress. The eleventh empty read in a row throws.
                nRetryCount++;
                if (nRetryCount > 10) {
                    throw (new Exception());
                }
            }
        }
        if (nTotalRead == nDataLength) {
            return new String(bytesRead.toByteArray(), 0, nDataLength, "UTF-8");
        } else {
            return "";
        }
    }

    public static ArrayList<String> receiveList(Socket socketConn, String listName, String strErrorMessage) throws Throwable {
        String strResult = etc_nettools.receiveString(socketConn);

        // A reply that starts with the given error text yields null instead of a list.
        if (strResult.startsWith(strErrorMessage)) {
            return null;
        }

        JSONArray arrJson = new JSONArray(strResult);

        ArrayList<String> strList = new ArrayList<String>();
        for (int i = 0; i < arrJson.length(); i++) {
            strList.add(arrJson.getString(i));
        }

        // The last element must equal the list name, a colon and the number of items before it.
        // For the name Stok, [a, b, Stok:2] returns [a, b]; any other trailer gives null.
        if (strList.get(strList.size() - 1).equals(listName + ":" + (strList.size() - 1))) {
            strList.remove(strList.size() - 1);
        } else {
            return null;
        }

        return strList;

    }

}

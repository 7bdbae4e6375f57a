/*
 * Stores strings as files in the cache directory obtained from AppContext. The per-user variants
 * name the file as the name plus "?index=" plus the user number, and write a first line ahead of
 * the content: an expiry time in milliseconds from writeExpiring, or the caller's header from
 * writeWithHeader. readExpiring checks that time and returns the rest, while readFirstLine returns
 * the first line alone. writeFile and readFile use the bare name with no first line. Failures are
 * printed, and reads then return null.
 */
package com.privevia.yunnan.support;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileCache {

    /**
     * 15 minutes: 1000 * 60 * 15 = 900000 ms.
     */
    private static final int MILS_EXPIRING = 1000 * 60 * 15;

    public static void writeExpiring(String content, int userId, String name) {
        File root = AppContext.getInstance().getCacheDir();
        File file = new File(root, name + "?index=" + userId);
        FileWriter fileWriter = null;
        try {
            // FileWriter replaces any existing file, so each write overwrites the previous entry.
            fileWriter = new FileWriter(file);
            // Stores the absolute expiry moment: a write at time T ms records T + 900000.
            fileWriter.write((System.currentTimeMillis() + MILS_EXPIRING) + "\n");
            fileWriter.write(content);
            fileWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(fileWriter);
        }
    }

    public static String readExpiring(int userIndex, String name) {
        String content = null;
        File root = AppContext.getInstance().getCacheDir();
        File file = new File(root, name + "?index=" + userIndex);
        if (file.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                {
                    // A missing or non-numeric first line throws here and is caught below, leaving
                    // null.
                    long expTs = Long.parseLong(reader.readLine());
                    // An expiry equal to the current time already counts as expired.
                    if (expTs <= System.currentTimeMillis())
                        return content;
                    StringBuffer buff = new StringBuffer();
                    String lineStr;
                    while ((lineStr = reader.readLine()) != null) {
                        // Line breaks are dropped, so multi-line content comes back joined into
                        // one line.
                        buff.append(lineStr);
                    }
                    content = buff.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.close(reader);
            }
        }
        return content;
    }


    /**
     * Returns the header or expiry line written by the per-user writers, or null when the file is
     * missing or empty.
     */
    public static String readFirstLine(int userIndex, String name) {
        String content = null;
        File root = AppContext.getInstance().getCacheDir();
        File file = new File(root, name + "?index=" + userIndex);
        if (file.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                {
                    String version = reader.readLine();
                    if (version != null) {
                        content = version;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.close(reader);
            }
        }
        return content;
    }

    /**
     * Same layout as writeExpiring, but with the given header in place of an expiry time;
     * readFirstLine reads it back.
     */
    public static void writeWithHeader(String content, int userId, String name, String header) {
        File root = AppContext.getInstance().getCacheDir();
        File file = new File(root, name + "?index=" + userId);
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(file);
            fileWriter.write(header + "\n");
            fileWriter.write(content);
            fileWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(fileWriter);
        }
    }

    public static void writeFile(String content, String name) {
        File root = AppContext.getInstance().getCacheDir();
        File file = new File(root, name);
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(file);
            fileWriter.write(content);
            fileWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(fileWriter);
        }
    }

    /**
     * Reads a file written by writeFile, joining lines without separators; returns null when the
     * file is missing or unreadable.
     */
    public static String readFile(String name) {
        String content = null;
        File root = AppContext.getInstance().getCacheDir();
        File file = new File(root, name);
        if (file.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                {
                    StringBuffer buff = new StringBuffer();
                    String lineStr;
                    while ((lineStr = reader.readLine()) != null) {
                        buff.append(lineStr);
                    }
                    content = buff.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.close(reader);
            }
        }
        return content;
    }
}

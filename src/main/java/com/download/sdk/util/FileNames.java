/*
 * Derives a file name for a download. It takes the quoted attachment filename from
 * Content-Disposition, or else the last path segment of the decoded URL without its query, or else
 * a fixed default. It then picks the extension. A name with no dot gets an extension from the
 * content type through MimeTypeMap, falling back to .html, .txt or .bin. A name with a dot keeps
 * its extension unless that extension maps to a known MIME type different from the content type.
 */
package com.download.sdk.util;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文件名称解析工具类
 */
public class FileNames {public static String resolveFileName(String url, String contentDisposition, String contentType) {
    String filename1 = null;
    String filename2 = null;
    String extension = null;
    System.out.println("url=" + url + ", contentDisposition=" + contentDisposition + ",contentType=" + contentType);
    if (contentDisposition != null) {
        filename1 = parseFilename(contentDisposition);
        if (filename1 != null) {
            // Keeps only the part after the last slash, so a name like dir/a.apk becomes a.apk.
            int slashIndex = filename1.lastIndexOf('/') + 1;
            if (slashIndex > 0) {
                filename1 = filename1.substring(slashIndex);
            }
        }
    }
    if (filename1 == null) {
        String decodedUrl = Uri.decode(url);
        if (decodedUrl != null) {
            // Drops the query string so that parameters such as ?x=1 do not end up in the name.
            int queryIndex = decodedUrl.indexOf('?');
            if (queryIndex > 0) {
                decodedUrl = decodedUrl.substring(0, queryIndex);
            }
            // A URL ending in '/' has no final segment, so filename2 stays null and the default
            // name is used.
            if (!decodedUrl.endsWith("/")) {
                int slashIndex = decodedUrl.lastIndexOf('/') + 1;
                if (slashIndex > 0) {
                    filename2 = decodedUrl.substring(slashIndex);
                }
            }
        }
        filename1 = filename2;
    }
    if (filename1 == null) {
        filename1 = "downloadfile";
    }
    // The base name is cut at the first dot, not the last, so a.tar.gz splits into a and .tar.gz.
    int dotIndex = filename1.indexOf('.');
    if (dotIndex < 0) {
        if (contentType != null) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);
            if (extension != null) {
                extension = "." + extension;
            }
        }
        if (extension == null) {
            // With no extension from MimeTypeMap, text/html gets .html, any other text type gets
            // .txt, and anything else, including a missing type, gets .bin.
            if (contentType != null && contentType.toLowerCase().startsWith("text/")) {
                if (contentType.equalsIgnoreCase("text/html")) {
                    extension = ".html";
                } else {
                    extension = ".txt";
                }
            } else {
                extension = ".bin";
            }
        }
    } else {
        if (contentType != null) {
            int lastDotIndex = filename1.lastIndexOf('.');
            String oldMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(filename1.substring(lastDotIndex + 1));
            // An unknown old extension (null MIME type) is always kept. Only a known extension
            // that disagrees with contentType is replaced.
            if ((oldMimeType != null) && (!oldMimeType.equalsIgnoreCase(contentType))) {
                extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);
                if (extension != null) {
                    extension = "." + extension;
                }
            }
        }
        if (extension == null) {
            extension = filename1.substring(dotIndex);
        }
        // The check above used the text after the last dot, but the cut happens at the first dot.
        // For example, report.v1.txt with application/pdf becomes report.pdf.
        filename1 = filename1.substring(0, dotIndex);
    }
    return filename1 + extension;
}

    /**
     * Matches only attachment; filename="..." with a quoted value, and group 1 is the name.
     * Unquoted or inline dispositions give null, and the URL is used instead.
     */
    private static final Pattern ATTACHMENT_FILE_NAME_PATTERN = Pattern
            .compile("attachment;\\s*filename\\s*=\\s*\"([^\"]*)\"");

    private static final Pattern URI_ANGLE_PATTERN = Pattern
            .compile("<(.*?)>");

    private static final Pattern MIME_PATTERN = Pattern
            .compile("^((?:[xX]-)?[a-zA-Z\\*]+/[\\w\\+\\*-]+[\\.[\\w\\+-]+]*)$");


    private static String parseFilename(String contentDisposition) {
        Matcher matcher = ATTACHMENT_FILE_NAME_PATTERN.matcher(contentDisposition);
        return !matcher.find() ? null : matcher.group(1);
    }
}

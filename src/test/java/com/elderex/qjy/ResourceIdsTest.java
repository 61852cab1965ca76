/*
 * Checks that every resource id recorded in the checked-in R.java keeps its value in the R class
 * the build generates. The test scans the source text, looks each field up by reflection and
 * counts them, so the check cannot pass by matching nothing.
 */
package com.elderex.qjy;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The R that aapt makes keeps every id that the given R.java records, at its value. */
public class ResourceIdsTest {

    @Test
    public void generatedRKeepsTheGivenIds() throws Exception {
        String given = new String(Files.readAllBytes(
                Paths.get("src/main/java/com/elderex/qjy/R.java")), StandardCharsets.UTF_8);
        // The first alternative captures a nested class name in group 1. The second captures a
        // field name and its hex value in groups 2 and 3. Each field is therefore checked against
        // the class most recently seen above it.
        Matcher m = Pattern.compile("class (\\w+) \\{|int (\\w+) ?= ?(0x[0-9a-fA-F]+);").matcher(given);
        String type = null;
        int checked = 0;
        while (m.find()) {
            if (m.group(1) != null) {
                type = m.group(1);
                continue;
            }
            // Nested classes are binary-named R$type, and resource fields are static, hence the
            // null receiver.
            int value = Class.forName("com.elderex.qjy.R$" + type).getField(m.group(2)).getInt(null);
            assertEquals(type + "." + m.group(2), Integer.decode(m.group(3)).intValue(), value);
            checked++;
        }
        // A fixed count fails the test if the pattern stops matching fields, for example after a
        // change in formatting.
        assertEquals(1132, checked);
    }
}

/*
 * Loads a bundled text resource and turns it into rows of integers. The text is expected to be a
 * header ending in ';' followed by rows that each end in ';'.
 */
package Main;

import java.io.InputStream;

public final class ResourceUtil {

    /**
     * Reads the whole resource in one read call into a buffer sized by available() and decodes it
     * with the platform's default encoding. Any exception, including the null stream returned for
     * a missing resource, is printed and leaves "" as the result.
     */
    public static String readResourceText(String filename) {
        String str = "";
        InputStream is = null;
        try {
            is = "".getClass().getResourceAsStream(filename);
            int len = is.available();
            byte[] content = new byte[len];
            is.read(content);
            str = new String(content);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    // Skips the header up to the first ';', then reads ';'-terminated rows of comma-separated integers
    public static int[][] parseGrid(String textContent) {
        String str = textContent.substring(textContent.indexOf(";") + 1);

        // Rows are counted as the ';' marks left after the header, ignoring a trailing piece of
        // one character or less, so "H;1,2;3;" gives 2.
        int rows = 0;
        String temp = str;
        while (temp.indexOf(";") != -1 && temp.length() > 1) {
            temp = temp.substring(temp.indexOf(";") + 1);
            rows += 1;
        }
        int[][] result = new int[rows][];

        int countRows = 0;
        while (str.indexOf(";") != -1) {
            int cols = 0;
            temp = str;
            // Slots equal the commas before the row's ';' plus one. For "1,2;3;" the rows become
            // {1,2} and {3}, and the method returns after the final ';'.
            while (temp.indexOf(",") < temp.indexOf(";") && temp.indexOf(",") >= 0) {
                temp = temp.substring(temp.indexOf(",") + 1);
                cols += 1;
            }
            int[] finalTemp = new int[cols + 1];
            int countCols = 0;
            while (str.indexOf(";") > 0) {
                int indComma = str.indexOf(",");
                int indSemiColumn = str.indexOf(";");
                if (indComma < 0 || indComma > indSemiColumn) indComma = indSemiColumn;

                String numberString = str.substring(0, indComma);
                // Each piece goes straight to Integer.parseInt, so a space or line break between
                // numbers raises an uncaught NumberFormatException.
                int number = Integer.parseInt(numberString);
                finalTemp[countCols] = number;
                countCols += 1;
                if (indComma == indSemiColumn) break;
                str = str.substring(indComma + 1);
            }
            result[countRows] = finalTemp;

            if (str.length() <= str.indexOf(";") + 1) {
                return result;
            }
            str = str.substring(str.indexOf(";") + 1);
            countRows += 1;
        }

        return result;
    }
}

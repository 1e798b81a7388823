/*
 * Holds two fixed multi-line strings: a credits and contact block, and the play instructions. They
 * are instance fields, so a GameTexts object must be created before either can be read.
 */
package Main;

public final class GameTexts {
    /**
     * Every line ends in a newline, including the last one.
     */
    String aboutText =
            "Game of Lavit Man Running v1.0\n" +
                    "Mobile Application\n" +
                    "Copyright, 2015\n" +
                    "Northwind Softworks\n" +
                    "www.studio.example\n" +
                    "All rights reserved.\n" +
                    "For feedback:\n" +
                    "feedback@studio.example\n";
    /**
     * Paragraphs are separated by double newlines, and unlike the credits text this string has no
     * final newline.
     */
    String instructionsText =
            "Play this fun sketch of a Lavit Man able to run as he lavitates to avoid obstacles and big sucking vacuum pumps!  Lavit Man, our new superhero on a chalk board!\n\n" +
                    "Instructions:\n" +
                    "Hold or release “Fire” button to control Lavit Man’s path." +
                    "For Touch phones, tap, hold and release screen for same effect. Swipe right to speed up, swipe left to slow down.  Swipe right multiple times in sequence to get into Hyperspeed mode.\n\n" +
                    "Stage\n" +
                    "Try your best to get the highest score in each stage and challenge your friends!  Score points and get stars with a combination of distance travelled, gold coins collected and use of the Hyperspeed mode.  Get ALL 3 stars!\n\n" +
                    "Ultimate Test\n" +
                    "Ultimate Test is a random combination of 3 stages for challenge of a long distance flight! Good luck!";
}

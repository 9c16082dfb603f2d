/*
 * Maps the code strings "1" to "4" to fixed Chinese display labels, returning an empty string for
 * any other code.
 */
package app.util.codec;

public class LabelMap {

    public static String lookupLabel(String labelCode) {
        String label = "";
        // A switch on a String throws NullPointerException when labelCode is null.
        switch(labelCode) {
            case "1":
                label = "眨眨眼";
                break;
            case "2":
                label = "张张嘴";
                break;
            case "3":
                label = "点点头";
                break;
            case "4":
                label = "摇摇头";
                break;
            default:
                break;
        }
        return label;
    }
}

/*
 * Builds a 50 by 50 oval with a 3-pixel light stroke, filled with a colour picked at random from a
 * fixed list of 47 hex codes each time one is constructed.
 */
package top.hits.fiftycent;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import java.util.Random;

public class OvalDrawable extends GradientDrawable {
    String[] colorCode = {"#8b8989", "#cdc0b0","#8b7d6b", "#cdaf95", "#cdc8b1",
                            "#8b8b83", "#cdc5bf", "#c1cdc1",
            "#2f4f4f", "#708090", "#6495ed", "#483d8b", "#4169e1",
            "#1e90ff", "#4682b4", "#48d1cc", "#5f9ea0",
            "#006400", "#2e8b57", "#9acd32", "#6b8e23",
            "#daa520", "#bc8f8f", "#cd5c5c", "#a0522d", "#b22222",
             "#ff6347", "#ff7f50",  "#ff1493", "#b03060", "#d02090",
    "#FF5252", "#C2185B", "#7B1FA2", "#7B1FA2", "#1976D2", "#03A9F4",
            "#0097A7", "#0097A7", "#388E3C", "#8BC34A", "#AFB42B", "#FFC107",
            "#FFC107", "#FFC107", "#5D4037", "#607D8B"};
    public OvalDrawable() {
        Random random = new Random();
        // Codes listed more than once are picked more often, e.g. #FFC107 appears three times, so
        // its chance is 3 in 47.
        int k = random.nextInt(colorCode.length);
        setColor(Color.parseColor(colorCode[k]));
        setShape(GradientDrawable.OVAL);
        setStroke(3, Color.parseColor("#f6f6f5"));

        setSize(50, 50);
    }
}

/*
 * Numbers the seven adjustable enhancement kinds from 0 to 6 and looks a kind up by its number.
 */
package com.galmelix.hzx.pesdk.ui.picenhance.tools;

public enum EnhanceStyle {
    brightness(0),
    contrast(1),
    saturation(2),
    exposure(3),
    shadow(4),
    highlight(5),
    colorTemperature(6);


    private int value;
    private EnhanceStyle(int number){
        this.value=number;
    }
    public int getValue(){
        return value;
    }
    /**
     * Scans values() in order. An unmatched number returns null, and a null argument throws
     * NullPointerException when it is unboxed for the == comparison.
     */
    public static EnhanceStyle getStyleByValue(Integer value){
        for(EnhanceStyle s:EnhanceStyle.values()){
            if(s.getValue()==value){
                return s;
            }
        }
        return null;
    }
}

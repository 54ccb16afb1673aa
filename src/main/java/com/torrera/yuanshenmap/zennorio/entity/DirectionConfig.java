/*
 * Holds four direction labels and four int mapping keys that default to 0. clone returns a
 * field-by-field copy, and because strings are immutable, copies share no mutable state.
 */
package com.torrera.yuanshenmap.zennorio.entity;

public class DirectionConfig implements Cloneable{
    public String topText;
    public String bottomText;
    public String leftText;
    public String rightText;
    public int topMappingKey = 0;
    public int bottomMappingKey = 0;
    public int leftMappingKey = 0;
    public int rightMappingKey = 0;

    @Override
    public DirectionConfig clone(){
        DirectionConfig o = null;
        try{
            o = (DirectionConfig)super.clone();
        }catch(CloneNotSupportedException e){
            e.printStackTrace();
        }
        return o;
    }
}

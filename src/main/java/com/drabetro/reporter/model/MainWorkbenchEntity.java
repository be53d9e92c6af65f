/*
 * Holds one workbench entry's id with two icon ids and two color ids: one pair for the unselected
 * look and one for the selected look. The only constructor takes all five values, so every
 * instance starts fully populated. The setters then replace single fields in place, and nothing
 * ties a pair together, so changing one icon leaves its color as it was.
 */
package com.drabetro.reporter.model;

public class MainWorkbenchEntity
{
    /**
     * Argument order is id, normal icon, press icon, normal color, press color; all five are ints,
     * so swapping two of them still compiles without complaint.
     */
    public MainWorkbenchEntity(int id, int normalIconId, int pressIconId, int normalColorId, int pressColorId)
    {
        this.id = id;
        this.normalIconId = normalIconId;
        this.pressIconId = pressIconId;
        this.normalColorId = normalColorId;
        this.pressColorId = pressColorId;
    }

    private int id;            //id
    private int normalIconId;        //未选中
    private int pressIconId;        //选中
    private int normalColorId;      //未选中color
    private int pressColorId;      //选中color


    public int getId()
    {
        return id;
    }

    public int getNormalColorId()
    {
        return normalColorId;
    }

    public int getNormalIconId()
    {
        return normalIconId;
    }

    public int getPressColorId()
    {
        return pressColorId;
    }

    public int getPressIconId()
    {
        return pressIconId;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setNormalColorId(int normalColorId)
    {
        this.normalColorId = normalColorId;
    }

    public void setNormalIconId(int normalIconId)
    {
        this.normalIconId = normalIconId;
    }

    public void setPressColorId(int pressColorId)
    {
        this.pressColorId = pressColorId;
    }

    public void setPressIconId(int pressIconId)
    {
        this.pressIconId = pressIconId;
    }

}

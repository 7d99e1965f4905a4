package com.ibm.rational.testrt.viewers.core.tdf;

/**
 * This is a thread, used as a non graphical object.
**/
public class TDFThread extends TDFObject
{
    public
    TDFThread()
    {
    }

    public void
    setNum(int _num)
    {
        // This is stored as given. TDFThreadInfo.setNum never forwards 0.
        num_ = _num;
    }

    public void
    setColorIndex(int _colorIndex)
    {
        // This is stored as given. TDFThreadInfo.setColorIndex never forwards 0.
        colorIndex_ = _colorIndex;
    }
    
    /**
     * Returns the thread identifiant (pid or tid depending on the 
     * thread type).
     * @return The number
    **/
    public int
    num()
    {
        return num_;
    }

    /**
     * Returns the thread color index.
     * @return The color index.
    **/
    public int
    colorIndex()
    {
        return colorIndex_;
    }

    public void
    setThreadListNode(NodeList<TDFThread>.Node _current)
    {
        current_ = _current;
    }

    public NodeList<TDFThread>.Node
    threadListNode()
    {
        return current_;
    }

    /* data */
    private int num_ = 0;
    private int colorIndex_ = 0;
    /**
     * This is null until setThreadListNode is called.
     */
    private NodeList<TDFThread>.Node current_;
}

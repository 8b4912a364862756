/*
 * Keeps log names in lists[0] and each name's entry Vector at the same index in lists[1].
 */
package GUI;

import java.util.Vector;

public final class LogBuffer
{
    Vector [] lists;
    
    public LogBuffer()
    {
        lists = new Vector[2];
        lists[0] = new Vector();
        lists[1] = new Vector();
    }
    
    public final Vector findEntries(String name)
    {   
        Vector result = new Vector();
        int match = 0;
        match = lists[0].indexOf(name);
        // An unknown name yields a fresh empty Vector.
        if (match != -1) result = (Vector)(lists[1].elementAt(match));
        return result;
    }
}

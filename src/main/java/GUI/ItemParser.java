package GUI;

import java.util.Vector;

public final class ItemParser
{	
    /**
     * Results build up in this field, so each call returns the records of earlier calls too.
     */
    private Vector items = new Vector();
    
    public final Vector parse(String list)
    {
        boolean currentElement = false;
        boolean currentElementValue = false;
        int tagStart = 0;
        int tagEnd = 0;
        int valueStart = 0;
        int valueEnd = 0;
        for (int i = 0; i < list.length(); i++)
        {
            tagStart = list.indexOf("<p_item>", i);
            tagEnd = list.indexOf("</p_item>", i);
            if (tagStart >= i && currentElement == false) 
            {
                tagStart += "<p_item>".length();
                i = tagStart;
                currentElement = true;
            }
            if (tagEnd >= i && currentElement == true) 
            {
                i = tagEnd;
                // An empty "<p_item></p_item>" leaves tagStart equal to tagEnd and adds no record.
                if (tagEnd > tagStart)
                {
                    String singleElement = list.substring(tagStart, tagEnd);
                    Vector record = new Vector();
                    boolean currentRecord = false;
                    boolean currentRecordValue = false;
                    tagStart = 0;
                    tagEnd = 0;
                    valueStart = 0;
                    valueEnd = 0;
                    int pos = 0;
                    for (int j = 0; j < singleElement.length(); j++)
                    {
                        tagStart = singleElement.indexOf("<p_record>", j);
                        tagEnd = singleElement.indexOf("</p_record>", j);
                        if (tagStart >= j && currentRecord == false)
                        {
                            tagStart += "<p_record>".length();
                            j = tagStart;
                            currentRecord = true;
                        }
                        if (tagEnd >= j && currentRecord == true)
                        {
                            j = tagEnd;
                            String value = singleElement.substring(tagStart, tagEnd);
                            // Only records 0 and 3 are kept; the others are counted but dropped.
                            switch (pos)
                            {
                                case 0:
                                    record.addElement(value);
                                    break;
                                case 3:
                                    // Splits after the last '/': "a/b/c.zip" gives folder "a/b/"
                                    // and name "c.zip"; with no '/', folder is "" and name is the
                                    // whole value.
                                    record.addElement(value.substring(0, value.lastIndexOf('/') + 1)); //folder
                                    record.addElement(value.substring(value.lastIndexOf('/') + 1)); //name
                                    break;
                                default:
                                    break;
                            }
                            pos++;
                            currentRecord = false;
                        }
                    }
                    
                    //dummy entries
                    record.addElement(String.valueOf(5));
                    // The record now has the same ten-entry layout that TaskQueue.addTask builds:
                    // url, folder, name, priority, task, resume, login, password, startPercent,
                    // endPercent. An item with fewer than four records throws here.
                    record.addElement(new DownloadTask(String.valueOf(record.elementAt(0)), String.valueOf(record.elementAt(1)), String.valueOf(record.elementAt(2)), 5, false, "", "", 0, 0));
                    record.addElement("false");
                    record.addElement(""); //login
                    record.addElement(""); //password
                    record.addElement("0"); //startPercent
                    record.addElement("0"); //endPercent
                    this.items.addElement(record);
                }
                currentElement = false;
            }
        }
        return this.items;
    }
}

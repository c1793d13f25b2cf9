/*
 * Places objects on a grid row by row, like table cells with column and row spans. It keeps one
 * Vector per row, and a spanned object fills every slot it covers. addRow must come before the
 * first addCell of each row, and addCell then skips slots that cells spanning down from earlier
 * rows have already filled.
 */
package jp.co.zalrarex.util;

import java.awt.Point;
import java.util.Vector;

public class TableArrangeSupport
{

    private Vector rows;
    private int row;
    private int column;

    public TableArrangeSupport()
    {
        rows = new Vector();
        rows.add(new Vector());
        row = 0;
        column = 0;
    }

    public int addCell(int colspan, int rowspan, Object obj)
    {
        if(obj == null)
            throw new NullPointerException();
        
        // The current row lives at index row - 1, since row counts addRow calls, and its slots may
        // already hold objects spanning down from above. The scan moves right until colspan slots
        // are free: with [A, null, B], a width-1 cell goes to column 1 and a width-2 cell to
        // column 3.
        Vector uppers = (Vector)rows.elementAt(row - 1);
        
        while(column < uppers.size())
        {
            boolean okay = true;
            
            for(int i = 0; i < colspan && column + i < uppers.size(); i++)
                if(uppers.get(column + i) != null)
                    okay = false;
                    
            if(okay)
                break;
            
            column++;
        }
        
        int max = column + colspan;
        
        for(int j = 0; j < rowspan; j++)
        {
            Vector vec;            
            
            // Rows below the table are appended on demand, so a rowspan of 2 in the last row
            // creates the next row's Vector early, and addRow later finds it already present.
            if(rows.size() < row + j)
            {
                vec = new Vector();
                rows.add(vec);
            } else
            {
                vec = (Vector)rows.get(row + j - 1);
            }
            
            if(vec.size() < max)
                vec.setSize(max);
                
            for(int i = 0; i < colspan; i++)
            {
                vec.set(column + i, obj);
            }
        }
        
        int result = column;
        column += colspan;
        return result;
    }

    public int addRow()
    {
        column = 0;
        row++;
        
        if(rows.size() < row)
            rows.add(new Vector());
            
        return row - 1;
    }

    public void clear()
    {
        rows.setSize(1);
        ((Vector)rows.get(0)).removeAllElements();
        row = 0;
        column = 0;
    }

    public Object getCellAt(int x, int y)
    {
        return ((Vector)rows.get(y)).get(x);
    }


    public int getColumnCount(int j)
    {
        return ((Vector)rows.get(j)).size();
    }


    /**
     * Scans top to bottom and left to right, so a spanned object reports its top-left slot as
     * Point(column, row); the result is null if the object is absent.
     */
    public Point getPositionOf(Object obj)
    {
        for(int i = 0; i < rows.size(); i++)
        {
            Vector vector = (Vector)rows.get(i);
            
            for(int j = 0; j < vector.size(); j++)
                if(obj.equals(vector.get(j)))
                    return new Point(j, i);
                    
        }
        
        return null;
    }

    public int getRowCount()
    {
        return row;
    }

    /**
     * i is the column and j the row index. Returns true for column 0, or when the slot holds a
     * different object than the slot to its left.
     */
    public boolean isCellTop(int i, int j)
    {
        if(i == 0)
            return true;
            
        Vector vector = (Vector)rows.get(j);
        return vector.get(i) != vector.get(i - 1);
    }


}

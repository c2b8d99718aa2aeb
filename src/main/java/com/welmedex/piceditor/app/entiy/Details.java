/*
 * Groups a title with a list of Detail items. The list starts out empty rather than null.
 */
package com.welmedex.piceditor.app.entiy;

import java.util.ArrayList;
import java.util.List;

public class Details
{
    public String title;
    public List<Detail> details = new ArrayList<>();

}

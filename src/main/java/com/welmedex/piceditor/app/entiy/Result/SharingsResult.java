/*
 * One page of Sharing entries with its PageInfo, returned by the sharings, favorites and
 * mySharings list calls.
 */
package com.welmedex.piceditor.app.entiy.Result;

import com.welmedex.piceditor.app.entiy.PageInfo;
import com.welmedex.piceditor.app.entiy.Sharing;

import java.util.ArrayList;
import java.util.List;

public class SharingsResult extends Result {

    public List<Sharing> data = new ArrayList<Sharing>();

    public PageInfo pageInfo;

}

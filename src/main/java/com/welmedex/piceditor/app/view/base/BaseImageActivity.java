/*
 * Empty subclass of the image-edit library's base activity that adds no behaviour.
 */
package com.welmedex.piceditor.app.view.base;

import com.xinlan.imageeditlibrary.BaseActivity;

public class BaseImageActivity extends BaseActivity
{
}

package com.ixvotor.timerclock.photovideohide;

/**
 * Row data for one video. isChecked is a boxed Boolean and may be null.
 */
class VideoViewInfo {
    String title,mimeType,filePath,thumbPath;
    Boolean isChecked;
}

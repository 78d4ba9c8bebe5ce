package com.welmenix.lesoni;

/**
 * One database node: a book under bookCover, a lesson under contents/<nav>, a message under
 * message, or the updates node. Each field is named as its database key; colours are strings
 * such as "#1A2B3C".
 */
public class LsnModel
{
    private String toolBarColor;
    private String toolBarTxtColor;
    private String statusBarColor;
    private String bookCoverImg;
    private String backgroundImg;
    private String bookCoverTxt;
    private String nav;
    private String title;
    private String titleNo;
    private String pageNo;
    private String date;
    private String pdf;
    private String eng;
    private String swa;
    private String img;
    private boolean show;
    private boolean showUpdate;
    private boolean mustUpdate;

    public LsnModel() {
        // The database maps each node into a new instance.
    }

    public String getToolBarColor() {
        return toolBarColor;
    }

    public String getToolBarTxtColor() {
        return toolBarTxtColor;
    }

    public String getStatusBarColor() {
        return statusBarColor;
    }

    public String getBookCoverImg() {
        return bookCoverImg;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public String getBookCoverTxt() {
        return bookCoverTxt;
    }

    public String getNav() {
        return nav;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleNo() {
        return titleNo;
    }

    public String getPageNo() {
        return pageNo;
    }

    public String getDate() {
        return date;
    }

    public String getPdf() {
        return pdf;
    }

    public String getEng() {
        return eng;
    }

    public String getSwa() {
        return swa;
    }

    public String getImg() {
        return img;
    }

    public boolean isShow() {
        return show;
    }

    public boolean isShowUpdate() {
        return showUpdate;
    }

    public boolean isMustUpdate() {
        return mustUpdate;
    }
}

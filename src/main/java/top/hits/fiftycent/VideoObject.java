/*
 * Holds one item's name, link, view count and rate as text, checks that it has a name and link,
 * and formats it as a single dash-joined string.
 */
package top.hits.fiftycent;

/**
 * 涉及的属性有：name,link,totalViews,ratePercent,
 */
public class VideoObject {
    String name = "";
    String link = "";
    String totalViews;
    String ratePercent;
    String average;
    String peak;

    public VideoObject(String pName, String pLink, String views, String rate) {
        this.name = pName;
        this.link = pLink;
        this.totalViews = views;
        this.ratePercent = rate;
    }

    public String getTotalViews() {
        return totalViews;
    }

    public void setTotalViews(String totalViews) {
        this.totalViews = totalViews;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getRatePercent() {
        return ratePercent;
    }

    public void setRatePercent(String ratePercent) {
        this.ratePercent = ratePercent;
    }

    /**
     * Gives false when name or link is empty; a null name or link passed to the constructor or a
     * setter makes this throw NullPointerException instead.
     */
    public boolean isValidate() {
        if (name.equals("") || link.equals("")) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // For example, name "a", link "b", views "10" and rate "5%" give "a-b-10-5%", and a null
        // field prints as "null".
        return this.name
                + "-" + this.link
                + "-" + this.totalViews
                + "-" + this.ratePercent;
    }
}

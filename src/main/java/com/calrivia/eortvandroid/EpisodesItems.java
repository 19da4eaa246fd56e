/*
 * Holds one episode's data as fourteen strings. The list adapter uses image and name for display,
 * the paid flag for a badge, and the id as the database key for the seen lookup. The link, skip,
 * subtitle and next-episode values are kept alongside them. The public no-argument constructor,
 * public fields and getter/setter pairs fit bean-style mappers that create an empty object and
 * fill it in; the full constructor sets every field at once.
 */
package com.calrivia.eortvandroid;

public class EpisodesItems {
    /**
     * Every field is a String: paid is compared as text to "yes", and id is used directly as a
     * child key.
     */
    public String image,name,link,link2,paid,skipat,skipat2,skipto,skipto2,id,srt1,srt2,nexteptime,nexteptime2;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public String getLink2() {
        return link2;
    }

    public void setLink2(String link2) {
        this.link2 = link2;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public String getSkipat() {
        return skipat;
    }

    public void setSkipat(String skipat) {
        this.skipat = skipat;
    }

    public String getSkipat2() {
        return skipat2;
    }

    public void setSkipat2(String skipat2) {
        this.skipat2 = skipat2;
    }

    public String getSkipto() {
        return skipto;
    }

    public void setSkipto(String skipto) {
        this.skipto = skipto;
    }

    public String getSkipto2() {
        return skipto2;
    }

    public void setSkipto2(String skipto2) {
        this.skipto2 = skipto2;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSrt1() {
        return srt1;
    }

    public void setSrt1(String srt1) {
        this.srt1 = srt1;
    }

    public String getSrt2() {
        return srt2;
    }

    public void setSrt2(String srt2) {
        this.srt2 = srt2;
    }

    public String getNexteptime() {
        return nexteptime;
    }

    public void setNexteptime(String nexteptime) {
        this.nexteptime = nexteptime;
    }

    public String getNexteptime2() {
        return nexteptime2;
    }

    public void setNexteptime2(String nexteptime2) {
        this.nexteptime2 = nexteptime2;
    }

    /**
     * Arguments are assigned to fields in declaration order. With fourteen String parameters the
     * compiler cannot catch swapped arguments, so callers must follow this order exactly.
     */
    public EpisodesItems(String image, String name, String link, String link2, String paid, String skipat, String skipat2, String skipto, String skipto2, String id, String srt1, String srt2, String nexteptime, String nexteptime2) {
        this.image = image;
        this.name = name;
        this.link = link;
        this.link2 = link2;
        this.paid = paid;
        this.skipat = skipat;
        this.skipat2 = skipat2;
        this.skipto = skipto;
        this.skipto2 = skipto2;
        this.id = id;
        this.srt1 = srt1;
        this.srt2 = srt2;
        this.nexteptime = nexteptime;
        this.nexteptime2 = nexteptime2;
    }
    /**
     * Leaves every field null. The adapter null-checks getPaid and getId, but passes getName and
     * getImage on without a check.
     */
    public EpisodesItems() { }
}

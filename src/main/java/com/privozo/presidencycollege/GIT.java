/*
 * Holds the data for one list row as plain string fields with getters and setters, with no logic
 * or checks. An instance is filled either all at once through the 37-argument constructor or field
 * by field through setters after the no-argument constructor. FacultyFragment takes the second
 * path, setting thumbnail url, name, description and codu, and its adapter reads back name,
 * description and thumbnail url. Fields that are never set stay at their defaults, null for the
 * strings.
 */
package com.privozo.presidencycollege;

import java.util.ArrayList;

/**
 * No equals, hashCode or toString override, so two rows holding the same values compare as
 * different objects.
 */
public class GIT {

    /**
     * Read and written by getNms and setNms, not by accessors named after it.
     */
    private String name;
    private String thumbnailUrl1;
    private ArrayList<String> genre;
    private double rating;
    private String category;
    private String thumbnailUrlfo;
    private String thumbnailUrlo;
    private String type;
    private String thumbnailUrltw;
    private String subtype;
    private String thumbnailUrlth;
    private String disc;
    private String idealfo;
    private String imo;
    private String mdl;
    private String mrpcu;
    private String pdesc;
    private String fprc;
    private String odrid;
    private String npr;
    private String txv;
    private String tut;
    private String wet;
    private String stat;
    private String stc;
    private String size;
    private String thumbnailUrl;
    private String qntry;
    private String sub;



    /**
     * Read and written by getStor and setStor.
     */
    private String slrp;
    private String hd;
    private String shd;
    private String delvc;
    private String mnod;
    private String foru;
    private String sela;
    private String bran;
    private String id;
    private String cati;
    private String subty;
    private String suty;
    private String typ;
    private String typy;
    private String tcati;
    private String imonf;
    private String cuds;
    private String prcu;
    private String codu;
    private String slrd;
    private String slrid;

    /**
     * Leaves every field at its default; callers fill only the fields they need through setters.
     */
    public GIT() {
    }

    /**
     * Arguments are matched by position only and all are strings, so the compiler cannot catch two
     * swapped values; the p_ prefix marks no difference in handling. Fields such as pdesc, slrd,
     * type, subtype, mrpcu and the numbered thumbnail urls are not parameters and stay null after
     * this constructor.
     */
    public GIT(String p_slrp, String p_cati, String p_typ, String p_suty, String p_thumbnailUrl, String p_typy,
               String p_id, String p_sela, String p_bran, String p_name, String p_subty, String p_cuds,
               String p_prcu, String p_qntry, String p_slrid, String p_imonf, String foru, String tcati, String mdl,
               String disc, String bran, String size, String stc, String idealfo, String codu, String imo,
               String mnod, String delvc, String hd, String shd, String fprc, String odrid, String npr, String txv,
               String tut, String wet, String stat) {

        this.stat = stat;
        this.wet = wet;
        this.mdl = mdl;
        this.tut = tut;
        this.txv = txv;
        this.npr = npr;
        this.fprc = fprc;
        this.odrid = odrid;
        this.hd = hd;
        this.shd = shd;
        this.delvc = delvc;
        this.mnod = mnod;
        // bran is assigned here from the bran parameter and again below from p_bran; the later
        // assignment is the value kept.
        this.bran = bran;
        this.stc = stc;
        this.codu = codu;
        this.idealfo = idealfo;
        this.imo = imo;
        this.size = size;
        this.disc = disc;
        this.tcati = tcati;
        this.foru = foru;
        slrp = p_slrp;
        sela = p_sela;
        this.bran = p_bran;
        name = p_name;
        subty = p_subty;
        cuds = p_cuds;
        prcu = p_prcu;
        qntry = p_qntry;
        slrid = p_slrid;
        imonf = p_imonf;
        cati = p_cati;
        typ = p_typ;
        id = p_id;
        typy = p_typy;
        suty = p_suty;
        thumbnailUrl = p_thumbnailUrl;
    }

    /**
     * This getter and the ones below return their field unchanged, including null when it was
     * never set.
     */
    public String getFprc() {
        return fprc;
    }

    public String getStat() {
        return stat;
    }

    public String getWet() {
        return wet;
    }

    public String getTut() {
        return tut;
    }

    public String getTxv() {
        return txv;
    }

    public String getNpr() {
        return npr;
    }

    public String getOdrid() {
        return odrid;
    }

    /**
     * Returned as set by setCodu; FacultyFragment fills it from the ph key of each response
     * element.
     */
    public String getCodu() {
        return codu;
    }

    public String getHd() {
        return hd;
    }

    public String getShd() {
        return shd;
    }

    public String getMnod() {
        return mnod;
    }

    public String getDelvc() {
        return delvc;
    }



    public String getDisc() {
        return disc;
    }

    public String getIdealfo() {
        return idealfo;
    }

    public String getImo() {
        return imo;
    }

    public String getMdl() {
        return mdl;
    }

    public String getMrpcu() {
        return mrpcu;
    }

    /**
     * Holds the row description that the adapter shows as the designation text.
     */
    public String getPdesc() {
        return pdesc;
    }

    public String getSize() {
        return size;
    }

    public String getSlrd() {
        return slrd;
    }

    public String getStc() {
        return stc;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getThumbnailUrlfo() {
        return thumbnailUrlfo;
    }

    public String getThumbnailUrlo() {
        return thumbnailUrlo;
    }

    public String getThumbnailUrlth() {
        return thumbnailUrlth;
    }

    public String getThumbnailUrltw() {
        return thumbnailUrltw;
    }

    public String getType() {
        return type;
    }



    /**
     * Setters store the reference as given with no check, so null or empty strings are kept as
     * they are.
     */
    public void setFprc(String p) {
        this.fprc = p;
    }

    public void setWet(String p) {
        this.wet = p;
    }

    public void setOdrid(String p) {
        this.odrid = p;
    }

    public void setNpr(String p) {
        this.npr = p;
    }

    public void setStat(String p) {
        this.stat = p;
    }

    public void setCodu(String p_codu) {
        this.codu = p_codu;
    }

    public void setTxv(String p) {
        this.txv = p;
    }

    public void setTut(String p) {
        this.tut = p;
    }



    /**
     * hd and shd are set only through these setters or the constructor; FacultyFragment's mapping
     * reads hdng and shdng into name and pdesc, not into these.
     */
    public void setHd(String p) {
        this.hd = p;
    }

    public void setShd(String p) {
        this.shd = p;
    }

    public void setDelvc(String p) {
        this.delvc = p;
    }

    public void setMnod(String p) {
        this.mnod = p;
    }


    public void setDisc(String p_disc) {
        this.disc = p_disc;
    }

    public void setIdealfo(String p_idealfo) {
        this.idealfo = p_idealfo;
    }

    public void setImo(String p_imo) {
        this.imo = p_imo;
    }

    public void setMdl(String p_mdl) {
        this.mdl = p_mdl;
    }

    public void setMrpcu(String p_mrpcu) {
        this.mrpcu = p_mrpcu;
    }

    /**
     * FacultyFragment sets this from the shdng key; it stays null when that key, or one mapped
     * before it, fails to parse.
     */
    public void setPdesc(String p_pdesc) {
        this.pdesc = p_pdesc;
    }

    public void setSize(String p_size) {
        this.size = p_size;
    }

    public void setSlrd(String p_slrd) {
        this.slrd = p_slrd;
    }

    public void setStc(String p_stc) {
        this.stc = p_stc;
    }

    public void setSubtype(String p_subtype) {
        this.subtype = p_subtype;
    }

    public void setThumbnailUrlfo(String p_thumbnailUrlfo) {
        this.thumbnailUrlfo = p_thumbnailUrlfo;
    }

    public void setThumbnailUrlo(String p_thumbnailUrlo) {
        this.thumbnailUrlo = p_thumbnailUrlo;
    }

    public void setThumbnailUrlth(String p_thumbnailUrlth) {
        this.thumbnailUrlth = p_thumbnailUrlth;
    }

    public void setThumbnailUrltw(String p_thumbnailUrltw) {
        this.thumbnailUrltw = p_thumbnailUrltw;
    }

    public void setType(String p_type) {
        this.type = p_type;
    }


    public String getBran() {
        return bran;
    }

    public String getForu() {
        return foru;
    }

    public String getTcati() {
        return tcati;
    }

    public String getCati() {
        return cati;
    }

    public String getCuds() {
        return cuds;
    }

    public String getId() {
        return id;
    }

    public String getImonf() {
        return imonf;
    }

    /**
     * Returns the name field; FacultyFragment fills it from the hdng key and the adapter shows it
     * as the row name.
     */
    public String getNms() {
        return name;
    }

    public String getPrcu() {
        return prcu;
    }

    public String getQntry() {
        return qntry;
    }

    public String getSela() {
        return sela;
    }

    public String getSlrid() {
        return slrid;
    }

    /**
     * Returns slrp, the field filled by the first constructor argument.
     */
    public String getStor() {
        return slrp;
    }

    public String getSubty() {
        return subty;
    }

    public String getSuty() {
        return suty;
    }

    /**
     * The adapter passes this to the NetworkImageView of each row; it comes from the cud key.
     */
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTyp() {
        return typ;
    }

    public String getTypy() {
        return typy;
    }

    /**
     * Overwrites bran whichever constructor argument set it.
     */
    public void setBran(String p_bran) {
        this.bran = p_bran;
    }

    public void setForu(String p_foru) {
        this.foru = p_foru;
    }

    public void setCati(String p_cati) {
        this.cati = p_cati;
    }

    public void setTcati(String p_tcati) {
        this.tcati = p_tcati;
    }

    public void setCuds(String p_cuds) {
        this.cuds = p_cuds;
    }

    /**
     * id is a plain string; nothing here checks that it is unique across rows.
     */
    public void setId(String p_id) {
        this.id = p_id;
    }

    public void setImonf(String p_imonf) {
        this.imonf = p_imonf;
    }

    /**
     * Writes the name field that getNms returns.
     */
    public void setNms(String p_name) {
        this.name = p_name;
    }

    public void setPrcu(String p_prcu) {
        this.prcu = p_prcu;
    }

    public void setQntry(String p_qntry) {
        this.qntry = p_qntry;
    }

    public void setSela(String p_sela) {
        this.sela = p_sela;
    }

    public void setSlrid(String p_slrid) {
        this.slrid = p_slrid;
    }

    /**
     * Writes slrp, the same field the constructor's first argument fills.
     */
    public void setStor(String p_slrp) {
        this.slrp = p_slrp;
    }

    public void setSubty(String p_subty) {
        this.subty = p_subty;
    }

    public void setSuty(String p_suty) {
        this.suty = p_suty;
    }

    /**
     * Set first in FacultyFragment's mapping, so a missing cud key leaves all four mapped fields
     * of that row null.
     */
    public void setThumbnailUrl(String p_thumbnailUrl) {
        this.thumbnailUrl = p_thumbnailUrl;
    }

    public void setTyp(String p_typ) {
        this.typ = p_typ;
    }

    public void setTypy(String p_typy) {
        this.typy = p_typy;
    }
}

/*
 * Holds an old certificate's numeric id and a photo string, read and written through plain getters
 * and setters with no checks.
 */
package com.bf.starling.bean;

public class GetOldCertificateAddress {

    /**
     * oldCertificateOid : 58
     */

    private Integer oldCertificateOid;
    private String certPhoto;

    /**
     * Returns null until the setter runs, because the field is a boxed Integer rather than an int.
     */
    public Integer getOldCertificateOid() {
        return oldCertificateOid;
    }

    public void setOldCertificateOid(Integer oldCertificateOid) {
        this.oldCertificateOid = oldCertificateOid;
    }

    public String getCertPhoto() {
        return certPhoto;
    }

    public void setCertPhoto(String certPhoto) {
        this.certPhoto = certPhoto;
    }
}

/*
 * Holds one urine routine test result: a single measure date shared by ten items, each stored as a
 * value string paired with an OverType string. The items are leukocyte, urobilinogen, protein,
 * occult blood, ketone, bilirubin, glucose, vitamin C, pH and proportion. All twenty-one fields
 * start null and are only stored and returned, so nothing checks that a value and its OverType
 * were set together. Unlike the single-value reading classes, it has no month date or time field.
 */
package com.ixmezo.healthcare.data;

public class UrineRoutine {

	/**
	 * This is the only date for the whole test, and every item below shares it.
	 */
	private String MeasureDate;
	/**
	 * Each item is a value field followed by its OverType field, in the same order as the getters
	 * below.
	 */
	private String Leukocyte;
	private String LeukocyteOverType;
	private String Urobilinogen;
	private String UrobilinogenOverType;
	private String Protein;
	private String ProteinOverType;
	private String OccultBlood;
	private String OccultBloodOverType;
	private String Ketone;
	private String KetoneOverType;
	private String Bilirubin;
	private String BilirubinOverType;
	private String Glucose;
	private String GlucoseOverType;
	private String VitaminC;
	private String VitaminCOverType;
	/**
	 * pH is held as text like the rest, so any numeric comparison must parse it first.
	 */
	private String PH;
	private String PHOverType;
	/**
	 * A new test item follows the same pattern: a value field, an OverType field, and a getter and
	 * setter for each.
	 */
	private String Proportion;
	private String ProportionOverType;
	
	public String getMeasureDate() {
		return MeasureDate;
	}
	/**
	 * Setting the date does not touch any item, so items may be filled in any order.
	 */
	public void setMeasureDate(String measureDate) {
		MeasureDate = measureDate;
	}
	
	public String getLeukocyte() {
		return Leukocyte;
	}
	public void setLeukocyte(String leukocyte) {
		Leukocyte = leukocyte;
	}
	
	public String getLeukocyteOverType() {
		return LeukocyteOverType;
	}
	public void setLeukocyteOverType(String leukocyteOverType) {
		LeukocyteOverType = leukocyteOverType;
	}
	
	public String getUrobilinogen() {
		return Urobilinogen;
	}
	public void setUrobilinogen(String urobilinogen) {
		Urobilinogen = urobilinogen;
	}
	
	public String getUrobilinogenOverType() {
		return UrobilinogenOverType;
	}
	public void setUrobilinogenOverType(String urobilinogenOverType) {
		UrobilinogenOverType = urobilinogenOverType;
	}
	
	public String getProtein() {
		return Protein;
	}
	public void setProtein(String protein) {
		Protein = protein;
	}
	
	public String getProteinOverType() {
		return ProteinOverType;
	}
	public void setProteinOverType(String proteinOverType) {
		ProteinOverType = proteinOverType;
	}
	
	public String getOccultBlood() {
		return OccultBlood;
	}
	public void setOccultBlood(String occultBlood) {
		OccultBlood = occultBlood;
	}
	
	public String getOccultBloodOverType() {
		return OccultBloodOverType;
	}
	public void setOccultBloodOverType(String occultBloodOverType) {
		OccultBloodOverType = occultBloodOverType;
	}
	
	public String getKetone() {
		return Ketone;
	}
	public void setKetone(String ketone) {
		Ketone = ketone;
	}
	
	public String getKetoneOverType() {
		return KetoneOverType;
	}
	public void setKetoneOverType(String ketoneOverType) {
		KetoneOverType = ketoneOverType;
	}
	
	public String getBilirubin() {
		return Bilirubin;
	}
	public void setBilirubin(String bilirubin) {
		Bilirubin = bilirubin;
	}
	
	public String getBilirubinOverType() {
		return BilirubinOverType;
	}
	public void setBilirubinOverType(String bilirubinOverType) {
		BilirubinOverType = bilirubinOverType;
	}
	
	public String getGlucose() {
		return Glucose;
	}
	public void setGlucose(String glucose) {
		Glucose = glucose;
	}
	
	public String getGlucoseOverType() {
		return GlucoseOverType;
	}
	public void setGlucoseOverType(String glucoseOverType) {
		GlucoseOverType = glucoseOverType;
	}
	
	public String getVitaminC() {
		return VitaminC;
	}
	public void setVitaminC(String vitaminC) {
		VitaminC = vitaminC;
	}
	
	public String getVitaminCOverType() {
		return VitaminCOverType;
	}
	public void setVitaminCOverType(String vitaminCOverType) {
		VitaminCOverType = vitaminCOverType;
	}
	
	public String getPH() {
		return PH;
	}
	public void setPH(String pH) {
		PH = pH;
	}
	
	public String getPHOverType() {
		return PHOverType;
	}
	public void setPHOverType(String pHOverType) {
		PHOverType = pHOverType;
	}
	
	public String getProportion() {
		return Proportion;
	}
	public void setProportion(String proportion) {
		Proportion = proportion;
	}
	
	public String getProportionOverType() {
		return ProportionOverType;
	}
	public void setProportionOverType(String proportionOverType) {
		ProportionOverType = proportionOverType;
	}
}

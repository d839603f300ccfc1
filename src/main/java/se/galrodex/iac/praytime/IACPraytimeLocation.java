package se.galrodex.iac.praytime;

/**
 * Lists the places prayer times are offered for; Stockholm is the only one.
 */
public enum IACPraytimeLocation {

	STOCKHOLM
	
}

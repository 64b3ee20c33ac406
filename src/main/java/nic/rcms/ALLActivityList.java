package nic.rcms;

/**
 * Hearing-date search in the Allahabad revenue courts: the Lucknow screen, with the courts taken
 * from the Allahabad court list.
 */
public class ALLActivityList extends LKOActivityList {
	{
		SOAP_ACTION_3 = "http://vaad.up.nic.in/Get_Revenue_Court_Details_OF_Allahabad";
		METHOD_NAME_3 = "Get_Revenue_Court_Details_OF_Allahabad";
	}
}

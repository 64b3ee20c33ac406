package nic.rcms;

/**
 * Registration-date search in the Allahabad revenue courts: the Lucknow screen, with the courts
 * taken from the Allahabad court list.
 */
public class ALLActivity extends LKOActivity
{
	{
		SOAP_ACTION_1 = "http://rcms.example/Get_Revenue_Court_Details_OF_Allahabad";
		METHOD_NAME_1 = "Get_Revenue_Court_Details_OF_Allahabad";
	}
}

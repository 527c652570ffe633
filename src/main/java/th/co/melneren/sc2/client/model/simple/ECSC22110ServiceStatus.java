/*
 * Three service states, OK, NG and WARN, with no fields or methods.
 */
package th.co.melneren.sc2.client.model.simple;

public enum ECSC22110ServiceStatus {

	OK, NG, WARN;

}

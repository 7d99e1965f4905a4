/*
 * Wraps a SysML flow port with its order number and diagram position, so ports can be sorted by
 * number, then by top edge, then by name.
 */
package com.ibm.rhapsody.simulink;

import com.torlavex.rhapsody.core.IRPSysMLPort;

/**
 * This class represents the information of IRPSysMLPort defined in a composite structure diagram.
 */
public class SimulinkPort implements Comparable<SimulinkPort>
{
    public static final String COPY_RIGHT = "(C) Copyright Example Vendor 2011. All rights reserved.";

    private IRPSysMLPort flowport = null;
    private int number = 0; // The order in Subsystem.
    private Position position = null;

    public SimulinkPort(IRPSysMLPort flowport, int number, Position position) {
        this.flowport = flowport;
        this.number = number;
        this.position = position;
    }

    public IRPSysMLPort getFlowport() {
        return flowport;
    }

    public int getNumber() {
        return number;
    }

    public Position getPosition() {
        return position;
    }

    /**
     * Example: two ports both numbered 1, with tops 50 and 20, put the one at top 20 first. If the
     * tops are also equal, the order falls to String.compareTo on the port names.
     */
    public int compareTo(SimulinkPort o) {
        if (number == o.number) {
            if (position.getYTop() == o.position.getYTop()) {
                return flowport.getName().compareTo(o.flowport.getName());
            } else {
                return position.getYTop()-o.position.getYTop();
            }
        } else {
            return number-o.number;
        }
    }
}

/*
 * Receives the manager's own sorted program list after each change.
 */
package com.tortemex.fhdt.util;

import com.tortemex.fhdt.entity.Program;

import java.util.List;

public interface ProgramListListener {
    void onProgramsChanged(List<Program> programs);
}

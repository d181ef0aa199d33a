/*
 * Keeps the program list in memory, mirrored in LocalDataStore and sorted by descending order,
 * plus a set of favorite ids and two listener lists. setPrograms merges stored read counts and
 * orders into incoming data, writes them back and replaces the list; removeProgram, addProgram and
 * updateReadNum change one program in store and memory, then notify program listeners. addFavorite
 * and removeFavorite edit the id set, notify favorite listeners and can raise the static sync
 * flags. Listeners run synchronously on the caller's thread.
 */
package com.tortemex.fhdt.util;

import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.Program;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class ProgramListManager {
    private static ProgramListManager instance;
    private List<Program> programs;
    /**
     * Set to true together with syncPending whenever a favorite change asks for sync; nothing in
     * this class clears either flag.
     */
    public static boolean favoritesDirty = false;
    public static boolean syncPending = false;
    /**
     * Created on first add and set back to null when the last listener leaves; every reader checks
     * for null.
     */
    private List<ProgramListListener> programListeners;
    private List<FavoriteChangeListener> favoriteListeners;
    /**
     * Null until setPrograms, rebuildFavoriteIds or addFavorite runs; while null, favorite queries
     * fall back to the program's own flag or the caller's default.
     */
    private HashSet<Integer> favoriteIds;

    private ProgramListManager() {
        programs = new ArrayList<Program>();
    }

    public static ProgramListManager getInstance() {
        if (instance == null) {
            synchronized (ProgramListManager.class) {
                if (instance == null) {
                    instance = new ProgramListManager();
                }
            }
        }
        return instance;
    }

    public void addProgramListener(ProgramListListener listener) {
        if (programListeners == null) {
            programListeners = new ArrayList<>();
        }
        if (!programListeners.contains(listener)) {
            programListeners.add(listener);
        }
    }

    public void removeProgramListener(ProgramListListener listener) {
        if (programListeners != null) {
            if (programListeners.contains(listener)) {
                programListeners.remove(listener);
            }
            if (programListeners.size() == 0) {
                programListeners = null;
            }
        }
    }

    public void addFavoriteListener(FavoriteChangeListener listener) {
        if (favoriteListeners == null) {
            favoriteListeners = new ArrayList<>();
        }
        if (!favoriteListeners.contains(listener)) {
            favoriteListeners.add(listener);
        }
    }

    public void removeFavoriteListener(FavoriteChangeListener listener) {
        if (favoriteListeners != null) {
            if (favoriteListeners.contains(listener)) {
                favoriteListeners.remove(listener);
            }
            if (favoriteListeners.size() == 0) {
                favoriteListeners = null;
            }
        }
    }

    /**
     * Hands listeners the manager's live list, not a copy, so a listener that edits it changes the
     * manager's data.
     */
    private void notifyProgramListeners(List<Program> programs) {
        if (programListeners != null && programListeners.size() != 0) {
            for (ProgramListListener listener : programListeners) {
                listener.onProgramsChanged(programs);
            }
        }
    }

    public void removeProgram(Program program) {
        int index = -1;
        // Every entry is checked, so with duplicate ids the last match is used.
        for (Program p : programs) {
            index = p.getProgramId() == program.getProgramId() ? programs.indexOf(p) : index;
        }
        // With no match nothing is deleted from the store, yet the list is still re-sorted and
        // listeners still notified.
        if (index >= 0) {
            programs.remove(index);
            LocalDataStore.getInstance().deleteProgram(program.getProgramId());
        }
        Collections.sort(programs, new ProgramOrderComparator(this));
        notifyProgramListeners(programs);
    }

    /**
     * Moves a program to the top: it gets order max + 1 in the store, e.g. max 7 gives 8, which
     * sorts first in the descending list.
     */
    public void addProgram(Program program) {
        int maxOrder = LocalDataStore.getInstance().getMaxProgramOrder();
        int order = maxOrder + 1;
        int result = LocalDataStore.getInstance().updateProgramOrder(program.getProgramId(), order);
        // Memory changes only if the store reports an updated row, and only an entry already in
        // the list moves, since the program is not inserted here.
        if (result > 0) {
            program.setOrder(order);
            setProgramOrder(program, order);
        }
        Collections.sort(programs, new ProgramReverseOrderComparator(this));
        notifyProgramListeners(programs);
    }

    private void setProgramOrder(Program program, int order) {
        if (programs == null || programs.size() == 0) {
            return;
        }
        for (Program p : programs) {
            if (p.getProgramId() == program.getProgramId()) {
                p.setOrder(order);
                break;
            }
        }
    }

    /**
     * programs must not be null, since addAll reads it; an empty list clears the manager. The
     * incoming list is sorted in place, and afterwards every loaded id counts as a favorite.
     */
    public void setPrograms(List<Program> programs) {
        mergeStoredOrder(programs);
        this.programs.clear();
        this.programs.addAll(programs);
        rebuildFavoriteIds();
        notifyProgramListeners(this.programs);
    }

    /**
     * Stored programs keep their stored read count and order; new ones get readNum equal to
     * totalNum and fresh orders above the stored maximum.
     */
    private void mergeStoredOrder(List<Program> newPrograms) {
        if (newPrograms == null || newPrograms.size() == 0) {
            return;
        }
        int maxOrder = LocalDataStore.getInstance().getMaxProgramOrder();
        List<Program> storedPrograms = LocalDataStore.getInstance().getPrograms();
        List<Program> removePrograms = new ArrayList<>();
        // Walking backwards gives the last new program max + 1 and earlier ones higher values, so
        // new programs keep their incoming order above stored ones: max 5 and new [A, B] give B 6,
        // A 7, sorted A then B.
        for (int i = newPrograms.size() - 1; i >= 0; i--) {
            Program program = newPrograms.get(i);
            int index = indexOfProgram(storedPrograms, program);
            if (index >= 0) {
                program.setReadNum(storedPrograms.get(index).getReadNum());
                program.setOrder(storedPrograms.get(index).getOrder());
            } else {
                program.setReadNum(program.getTotalNum());
                maxOrder++;
                program.setOrder(maxOrder);
            }
        }

        // Stored programs missing from the incoming list are collected and passed to syncPrograms
        // with the sorted new list.
        for (Program p : storedPrograms) {
            if (indexOfProgram(newPrograms, p) < 0) {
                removePrograms.add(p);
            }
        }
        Collections.sort(newPrograms, new ProgramSortComparator(this));
        LocalDataStore.getInstance().syncPrograms(newPrograms, removePrograms);
    }

    /**
     * Returns the first index with the same program id, or -1 for a null or empty list or no
     * match.
     */
    private int indexOfProgram(List<Program> programs, Program program) {
        if (programs == null || programs.size() == 0) {
            return -1;
        }
        for (int i = 0; i < programs.size(); i++) {
            if (programs.get(i).getProgramId() == program.getProgramId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 更新节目总播放量
     */
    public void updateReadNum(Program program) {
        // A zero total is skipped with no store write and no notification.
        if (program.getTotalNum() == 0) {
            return;
        }
        int result = LocalDataStore.getInstance().updateProgramTotals(
                program.getProgramId(), program.getTotalNum());
        // Each in-memory entry with this id gets its own totalNum as readNum, not the passed
        // program's; listeners hear only when the store changed a row.
        if (result > 0) {
            for (Program temp : programs) {
                if (temp.getProgramId() == program.getProgramId()) {
                    temp.setReadNum(temp.getTotalNum());
                }
            }
            notifyProgramListeners(programs);
        }
    }

    /**
     * Every program currently in the list counts as a favorite after this runs.
     */
    public void rebuildFavoriteIds() {
        if (favoriteIds == null) {
            favoriteIds = new HashSet<>();
        }
        favoriteIds.clear();
        for (Program program : programs) {
            favoriteIds.add(program.getProgramId());
        }
    }

    /**
     * Listeners get state 1 even when the id was already present; needsync true raises both static
     * flags.
     */
    public synchronized void addFavorite(int programId, boolean needsync) {
        if (favoriteIds == null) {
            favoriteIds = new HashSet<>();
        }
        favoriteIds.add(programId);
        if (favoriteListeners != null && favoriteListeners.size() > 0) {
            for (FavoriteChangeListener listener : favoriteListeners) {
                listener.onFavoriteChanged(programId, 1);
            }
        }
        if (needsync) {
            syncPending = true;
            favoritesDirty = true;
        }
    }

    /**
     * While the set is null this does nothing, with no listener call and no flags; otherwise
     * listeners get state 0 even if the id was absent.
     */
    public synchronized void removeFavorite(int programId, boolean needsync) {
        if (favoriteIds != null) {
            favoriteIds.remove(programId);
            if (favoriteListeners != null && favoriteListeners.size() > 0) {
                for (FavoriteChangeListener listener : favoriteListeners) {
                    listener.onFavoriteChanged(programId, 0);
                }
            }
            if (needsync) {
                syncPending = true;
                favoritesDirty = true;
            }
        }
    }

    public boolean isFavorite(int programId) {
        if (favoriteIds != null && favoriteIds.contains(programId)) {
            return true;
        }
        return false;
    }

    /**
     * Returns 1 or 0 from the id set once it exists; before that, the program's own isFav value.
     */
    public int getFavoriteState(Program program) {
        if (favoriteIds != null) {
            return isFavorite(program.getProgramId()) ? 1 : 0;
        }
        return program.getIsFav();
    }

    /**
     * Same rule as getFavoriteState with a caller-supplied fallback, e.g. default 1 with no set
     * yet returns 1.
     */
    public int getFavoriteOrDefault(int programId, int defaultValue) {
        if (favoriteIds != null) {
            defaultValue = isFavorite(programId) ? 1 : 0;
        }
        return defaultValue;
    }
}

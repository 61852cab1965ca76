/*
 * Static facade over the app's ObjectCache that holds the current user, the last user, the child,
 * a shared draft, per-task records and a time offset. The user, last user, child and share values
 * are cached in static fields: getters read storage only while the field is null, and save methods
 * write storage, or remove the key on null, before refreshing the field. Education lists live
 * inside the stored Child, so they are read and written through getChild and saveChild.
 */
package com.elderex.qjy.data;

import com.elderex.qjy.app.KfApp;
import com.elderex.qjy.data.res.Child;
import com.elderex.qjy.data.res.Education;
import com.elderex.qjy.data.res.User;
import net.melbevia.cache.ObjectCache;
import net.melbevia.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class LocalStore {

	private static LastUser lastUser;
	private static User currentUser;
	private static Child child;

	private static ShareInfo localShare;

	public static ShareInfo getLocalShare() {
		if (localShare == null) {
			localShare = (ShareInfo) getStorage().get("local_share");
		}
		return localShare;
	}

	public static TaskRecord getTaskRecord(int taskId, int stepId) {
		// The key combines both ids, so taskId 3 and stepId 2 give local_task_complete_3_2.
		// saveTaskResult, getTaskResult and clearTaskResult build the same key, so whichever
		// object is saved last for a task and step replaces the other kind.
		String key = "local_task_complete_" + taskId + "_" + stepId;
		return (TaskRecord) getStorage().get(key);
	}

	public static void saveTaskResult(int taskId, int stepId,
			TravelNotesResult notesResult) {

		String key = "local_task_complete_" + taskId + "_" + stepId;
		getStorage().put(key, notesResult);
	}

	public static void saveDiffTime(long timespan) {
		getStorage().put("diff_time", timespan);
	}

	public static void saveLastUser(LastUser lUser) {
		if (lUser == null) {
			getStorage().remove("last_user");
		} else {
			getStorage().put("last_user", lUser);
		}
		lastUser = lUser;
	}

	public static void saveLocalShare(ShareInfo share) {
		if (share == null) {
			getStorage().remove("local_share");
		} else {
			getStorage().put("local_share", share);
		}
		localShare = share;
	}

	public static void saveTaskRecord(TaskRecord record) {
		String key = "local_task_complete_" + record.getTaskId() + "_"
				+ record.getStepId();
		getStorage().put(key, record);
	}

	public static void saveChild(Child cd) {
		if (cd == null) {
			getStorage().remove("child_info");
		} else {
			getStorage().put("child_info", cd);
		}
		child = cd;
	}

	public static void saveCurrentUser(User user) {

		if (user == null) {
			getStorage().remove("now_user");
		} else {
			getStorage().put("now_user", user);
		}
		currentUser = user;
	}

	public static void saveEducations(List<Education> educations) {
		Child cd = getChild();
		// Without a stored child the list is dropped and nothing is written.
		if (cd != null) {
			cd.setEducations(educations);
			saveChild(cd);
		}
	}

	public static List<Education> getEducations() {
		Child cd = getChild();
		return cd != null ? cd.getEducations() : null;
	}

	// Adds the points of matching educations to the stored ones and appends the rest
	public static void mergeEducations(List<Education> educations) {
		// Starts from a copy of every incoming education and removes each one merged into a stored
		// entry, so only new ones are appended; a null argument makes addAll throw
		// NullPointerException.
		List<Education> exits = new ArrayList<Education>();
		exits.addAll(educations);

		List<Education> remote = getEducations();
		if (remote == null) {
			remote = new ArrayList<Education>();
		} else if (!ListUtil.isEmpty(remote)) {
			for (Education e : educations) {
				for (Education re : remote) {
					// A matching did adds points: stored did 5 with 10 points plus incoming did 5
					// with 3 points gives 13, and that incoming entry is not appended.
					if (re.getDid() == e.getDid()) {
						re.setPoint(re.getPoint() + e.getPoint());
						exits.remove(e);
						break;
					}
				}
			}
		}
		if (!ListUtil.isEmpty(exits)) {
			remote.addAll(exits);
		}
		// The stored list is changed in place and saved back through the child, so the merge is
		// lost when no child is stored.
		saveEducations(remote);
	}

	public static TravelNotesResult getTaskResult(int taskId, int stepId) {

		String key = "local_task_complete_" + taskId + "_" + stepId;
		return (TravelNotesResult) getStorage().get(key);
	}

	public static long getDiffTime() {
		Long timespan = (Long) getStorage().get("diff_time");
		// Returns 0 when no offset has been saved.
		return timespan != null ? timespan.longValue() : 0;
	}

	public static void clearTaskResult(int taskId, int stepId) {
		String key = "local_task_complete_" + taskId + "_" + stepId;
		if (getStorage().exists(key)) {
			getStorage().remove(key);
		}
	}

	public static String getToken2() {
		return getCurrentUser() == null ? null : getCurrentUser().getToken();
	}

	public static User getCurrentUser() {
		if (currentUser == null) {
			currentUser = (User) getStorage().get("now_user");
		}
		return currentUser;
	}

	public static Child getChild() {
		if (child == null) {
			child = (Child) getStorage().get("child_info");
		}
		return child;
	}

	public static LastUser getLastUser() {
		if (lastUser == null) {
			lastUser = (LastUser) getStorage().get("last_user");
		}
		return lastUser;
	}

	public static boolean isLoggedIn() {
		return getCurrentUser() != null;
	}

	private static ObjectCache getStorage() {
		return KfApp.getInstance().getSdkManager();
	}
}

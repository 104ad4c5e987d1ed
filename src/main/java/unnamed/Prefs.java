package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * Stored strings, one record store a key, so they survive a restart.
 */
public final class Prefs {
	/**
	 * Gives "" when nothing is stored under key.
	 */
	public static String getString(String key) {
		try {
			RecordStore store = RecordStore.openRecordStore(key, true);
			try {
				if(store.getNumRecords() > 0) {
					return new String(store.getRecord(1), "UTF-8");
				}
			} finally {
				store.closeRecordStore();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static void save(String key, String value) {
		try {
			RecordStore store = RecordStore.openRecordStore(key, true);
			try {
				byte[] data = value.getBytes("UTF-8");
				if(store.getNumRecords() > 0) {
					store.setRecord(1, data, 0, data.length);
				} else {
					store.addRecord(data, 0, data.length);
				}
			} finally {
				store.closeRecordStore();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Loads and saves a player name as one record in the record store "myScore", opening and closing
 * the store on each call. A failure in any step is printed and passed over, so loadName then
 * returns an empty name.
 */
import javax.microedition.rms.RecordStore;

class ScoreStore {
	private RecordStore store;

	public String loadName(int id) {
		RecordStore store = null;
		byte[] data=null;
		try {
			store = RecordStore.openRecordStore("myScore", true);
		} catch (Exception re) {
			System.out.println("openrec--");
			re.printStackTrace();
		}

		try {

			data = store.getRecord(id);

		} catch (Exception re) {
			System.out.println("getrec--");
			re.printStackTrace();
		}
		
		// Leading and trailing whitespace is trimmed; a record that could not be read gives an
		// empty string.
		String user = (data == null) ? "" : new String(data).trim();
		if (user==null) user = "123";
		System.out.println(user);
		try {
			if (store != null) {
				store.closeRecordStore();
			}
		} catch (Exception re) {
			System.out.println("closerec--");
			re.printStackTrace();
		}
		return user;
	}

	public void saveName(int id, String name) {
		RecordStore store = null;
	
		byte[] data=name.getBytes();
		
		try {
			store = RecordStore.openRecordStore("myScore", true);
		} catch (Exception re) {
			System.out.println("openrec--");
			re.printStackTrace();
		}

		// Record ids start at 1; with id 1 and an empty store, getNextRecordID returns 1, so one
		// empty record is added, gets id 1, and setRecord then overwrites it.
		try {
			// add an empty record, until one exists, so that the record id can be set below
			if (store.getNextRecordID() <= id) store.addRecord(null,0,0);
		} catch (Exception re) {
			System.out.println("addrec--");
			re.printStackTrace();
		}
		
		try {
			store.setRecord(id,data,0,data.length);
		} catch (Exception re) {
			System.out.println("setrec--");
			re.printStackTrace();
		}

		try {
			if (store != null) {
				store.closeRecordStore();
			}
		} catch (Exception re) {
			System.out.println("closerec--");
			re.printStackTrace();
		}
	}
}

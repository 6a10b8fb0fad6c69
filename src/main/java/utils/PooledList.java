package utils;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A doubly linked list that reuses its entries to avoid garbage.
 * 
 * Values are added at the back and polled from the front. While iterating
 * over the entries, an entry can remove itself from the list.
 * 
 * @param <T> Type of the values
 */
public class PooledList<T> implements Iterable<T> {
	/** First entry of the list */
	private Entry head;
	/** Last entry of the list */
	private Entry tail;
	/** Removed entries ready for reuse, linked through next */
	private Entry free;

	/**
	 * An entry of the list, holding one value.
	 */
	public class Entry {
		/** The value held */
		private T value;
		/** The previous entry */
		private Entry prev;
		/** The next entry */
		private Entry next;

		/**
		 * Returns the value held by this entry.
		 * @return the value
		 */
		public T getValue() {
			return value;
		}

		/**
		 * Removes this entry from the list. Iteration can go on after it.
		 */
		public void remove() {
			if (prev == null) head = next; else prev.next = next;
			if (next == null) tail = prev; else next.prev = prev;
			value = null;
			prev = null;
			next = free;
			free = this;
		}
	}

	/**
	 * Adds a value at the back of the list.
	 * @param value The value to add
	 */
	public void add(T value) {
		Entry e = free;
		if (e == null) {
			e = new Entry();
		} else {
			free = e.next;
		}
		e.value = value;
		e.prev = tail;
		e.next = null;
		if (tail == null) head = e; else tail.next = e;
		tail = e;
	}

	/**
	 * Removes and returns the value at the front of the list.
	 * @return the first value, or null if the list is empty
	 */
	public T poll() {
		if (head == null) return null;
		T value = head.value;
		head.remove();
		return value;
	}

	/**
	 * Returns whether the list holds no values.
	 * @return true if the list is empty
	 */
	public boolean isEmpty() {
		return head == null;
	}

	/**
	 * Removes all values from the list.
	 */
	public void clear() {
		while (head != null) head.remove();
	}

	/**
	 * Returns an iterator over the entries, front to back. Calling
	 * remove() on the entry just returned is allowed.
	 * @return an iterator over the entries
	 */
	public Iterator<Entry> entryIterator() {
		return new Iterator<Entry>() {
			private Entry next = head;

			public boolean hasNext() {
				return next != null;
			}

			public Entry next() {
				if (next == null) throw new NoSuchElementException();
				Entry e = next;
				next = e.next;
				return e;
			}
		};
	}

	/**
	 * Returns an iterator over the values, front to back.
	 * @return an iterator over the values
	 */
	@Override
	public Iterator<T> iterator() {
		final Iterator<Entry> entries = entryIterator();
		return new Iterator<T>() {
			public boolean hasNext() {
				return entries.hasNext();
			}

			public T next() {
				return entries.next().getValue();
			}
		};
	}
}

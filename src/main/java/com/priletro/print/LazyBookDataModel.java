/*
 * Serves pages of an in-memory book list to a PrimeFaces lazy table and uses each book's id as the
 * row key, so a selected row can be mapped back to its book.
 */
package com.priletro.print;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.primefaces.model.LazyDataModel;
import org.primefaces.model.SortOrder;

public class LazyBookDataModel extends LazyDataModel<Book> {

    private static final long serialVersionUID = 1L;

    private List<Book> datasource;

    public LazyBookDataModel(List<Book> datasource) {
        this.datasource = datasource;
    }

    @Override
    public Book getRowData(String rowKey) {
        // Linear scan over the whole list; the first id match wins, and null is returned when none
        // matches.
        for(Book b:datasource){
            if(b.getId().equals(rowKey)){
                return b;
            }
        }
        return null;
    }

    @Override
    public Object getRowKey(Book book) {
        return book.getId();
    }

    @Override
    public List<Book> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
        // The total is set on every load so the paginator sees the full size, such as 80.
        setRowCount(datasource.size());
        // Sort and filter arguments are not used; the end index is clamped, so first 75 and size
        // 10 over 80 books gives indices 75 to 79, and the copy detaches the page from the source
        // list.
        return new ArrayList<>(datasource.subList(first, Math.min(first + pageSize, datasource.size())));
    }
}

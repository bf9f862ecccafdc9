// Stand-in for the injection library net.zenvanor.vinject: the calls each repository answers.
package net.zenvanor.vinject.database.repository;

public interface CrudRepository<T, ID> {
    T save(T entity);

    Iterable<T> findAll();

    void deleteAll();
}

/*
 * Builds and holds one greenDAO DAO for each of 30 entity types, all working over the single
 * Database passed in. The constructor runs three passes in a fixed order: it clones each DAO's
 * config from the shared map and gives the clone an identity scope, then builds each DAO on its
 * clone, then registers each DAO under its entity class. The clones are the state the session
 * shares with its DAOs, because each DAO keeps the identity scope it found in its config. clear()
 * empties those scopes, and the getters return the DAOs the constructor built.
 */
package com.xh.greendao;

import com.xh.business_module.db.ChoiceAnswerSheetEntity;
import com.xh.business_module.db.ClassDetail;
import com.xh.business_module.db.ClassStudentRelation;
import com.xh.business_module.db.CollectAnswerBean;
import com.xh.business_module.db.CompletionAnswerEntity;
import com.xh.business_module.db.CompletionAnswerSheetEntity;
import com.xh.business_module.db.CompletionContentEntity;
import com.xh.business_module.db.CompletionStuAnswerEntity;
import com.xh.business_module.db.CustomSelectionEntity;
import com.xh.business_module.db.FileMD5;
import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.MenuDetail;
import com.xh.business_module.db.NoteCache;
import com.xh.business_module.db.PhraseInfo;
import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.db.SelectionEntity;
import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.db.SimpleAnswerUrlBean;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.db.SimpleTeaAnswerBean;
import com.xh.business_module.db.SimpleTempAnswerBean;
import com.xh.business_module.db.SingleStuChoiceAnswerEntity;
import com.xh.business_module.db.SingleStuCompletionAnswerEntity;
import com.xh.business_module.db.Student;
import com.xh.business_module.db.TableVersion;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.db.WordRecordEntity;
import com.xh.stu.bean.request.CollectStuAnswer;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each DAO's config, one per entity type. Each copy is cloned from the
     * shared map and then given its own identity scope, so two sessions built from the same map
     * never share cached entities, and this session's clear() never touches another session's
     * cache.
     */
    private final DaoConfig wordRecordEntityDaoConfig;
    private final DaoConfig simpleStuAnswersBeanDaoConfig;
    private final DaoConfig simpleAnswerUrlBeanDaoConfig;
    private final DaoConfig collectAnswerBeanDaoConfig;
    private final DaoConfig classDetailDaoConfig;
    private final DaoConfig completionAnswerEntityDaoConfig;
    private final DaoConfig fileMD5DaoConfig;
    private final DaoConfig singleStuCompletionAnswerEntityDaoConfig;
    private final DaoConfig choiceAnswerSheetEntityDaoConfig;
    private final DaoConfig taskDetailDaoConfig;
    private final DaoConfig tableVersionDaoConfig;
    private final DaoConfig noteCacheDaoConfig;
    private final DaoConfig simpleTeaAnswerBeanDaoConfig;
    private final DaoConfig completionStuAnswerEntityDaoConfig;
    private final DaoConfig resourceInfoDaoConfig;
    private final DaoConfig materialInfoDetailEntityDaoConfig;
    private final DaoConfig selectionEntityDaoConfig;
    private final DaoConfig customSelectionEntityDaoConfig;
    private final DaoConfig materialInfoEntityDaoConfig;
    private final DaoConfig phraseInfoDaoConfig;
    private final DaoConfig studentDaoConfig;
    private final DaoConfig singleStuChoiceAnswerEntityDaoConfig;
    private final DaoConfig simpleTempAnswerBeanDaoConfig;
    private final DaoConfig classStudentRelationDaoConfig;
    private final DaoConfig simpleAnswerInfoBeanDaoConfig;
    private final DaoConfig completionAnswerSheetEntityDaoConfig;
    private final DaoConfig completionContentEntityDaoConfig;
    private final DaoConfig shortAnswerSheetBeanDaoConfig;
    private final DaoConfig menuDetailDaoConfig;
    private final DaoConfig collectStuAnswerDaoConfig;

    /**
     * One DAO per entity type, each built on the matching config field above with this session as
     * its owner. The fields are final and are set once in the constructor, so each getter returns
     * the same instance for as long as the session lives.
     */
    private final WordRecordEntityDao wordRecordEntityDao;
    private final SimpleStuAnswersBeanDao simpleStuAnswersBeanDao;
    private final SimpleAnswerUrlBeanDao simpleAnswerUrlBeanDao;
    private final CollectAnswerBeanDao collectAnswerBeanDao;
    private final ClassDetailDao classDetailDao;
    private final CompletionAnswerEntityDao completionAnswerEntityDao;
    private final FileMD5Dao fileMD5Dao;
    private final SingleStuCompletionAnswerEntityDao singleStuCompletionAnswerEntityDao;
    private final ChoiceAnswerSheetEntityDao choiceAnswerSheetEntityDao;
    private final TaskDetailDao taskDetailDao;
    private final TableVersionDao tableVersionDao;
    private final NoteCacheDao noteCacheDao;
    private final SimpleTeaAnswerBeanDao simpleTeaAnswerBeanDao;
    private final CompletionStuAnswerEntityDao completionStuAnswerEntityDao;
    private final ResourceInfoDao resourceInfoDao;
    private final MaterialInfoDetailEntityDao materialInfoDetailEntityDao;
    private final SelectionEntityDao selectionEntityDao;
    private final CustomSelectionEntityDao customSelectionEntityDao;
    private final MaterialInfoEntityDao materialInfoEntityDao;
    private final PhraseInfoDao phraseInfoDao;
    private final StudentDao studentDao;
    private final SingleStuChoiceAnswerEntityDao singleStuChoiceAnswerEntityDao;
    private final SimpleTempAnswerBeanDao simpleTempAnswerBeanDao;
    private final ClassStudentRelationDao classStudentRelationDao;
    private final SimpleAnswerInfoBeanDao simpleAnswerInfoBeanDao;
    private final CompletionAnswerSheetEntityDao completionAnswerSheetEntityDao;
    private final CompletionContentEntityDao completionContentEntityDao;
    private final ShortAnswerSheetBeanDao shortAnswerSheetBeanDao;
    private final MenuDetailDao menuDetailDao;
    private final CollectStuAnswerDao collectStuAnswerDao;

    /**
     * daoConfigMap must hold an entry for every one of the 30 DAO classes read below; a missing
     * key makes get return null, and the following clone() then throws NullPointerException, so
     * the session is never built half-wired. The map's own configs are never changed here, because
     * all later setup is done on the clones. The type argument applies to every DAO alike.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps this database for its generic entity methods and for the
        // transaction helpers such as runInTx and callInTx, so every DAO below and those helpers
        // act on the same connection.
        super(db);

        // The config is cloned before initIdentityScope so the scope is attached to this session's
        // copy only. With IdentityScopeType.Session, loading the same WordRecordEntity key twice
        // returns the one object cached in that scope; with None, each load builds a fresh object
        // from the row.
        wordRecordEntityDaoConfig = daoConfigMap.get(WordRecordEntityDao.class).clone();
        wordRecordEntityDaoConfig.initIdentityScope(type);

        simpleStuAnswersBeanDaoConfig = daoConfigMap.get(SimpleStuAnswersBeanDao.class).clone();
        simpleStuAnswersBeanDaoConfig.initIdentityScope(type);

        simpleAnswerUrlBeanDaoConfig = daoConfigMap.get(SimpleAnswerUrlBeanDao.class).clone();
        simpleAnswerUrlBeanDaoConfig.initIdentityScope(type);

        collectAnswerBeanDaoConfig = daoConfigMap.get(CollectAnswerBeanDao.class).clone();
        collectAnswerBeanDaoConfig.initIdentityScope(type);

        classDetailDaoConfig = daoConfigMap.get(ClassDetailDao.class).clone();
        classDetailDaoConfig.initIdentityScope(type);

        completionAnswerEntityDaoConfig = daoConfigMap.get(CompletionAnswerEntityDao.class).clone();
        completionAnswerEntityDaoConfig.initIdentityScope(type);

        fileMD5DaoConfig = daoConfigMap.get(FileMD5Dao.class).clone();
        fileMD5DaoConfig.initIdentityScope(type);

        // Each block repeats the same clone-then-init pair for one DAO class. The order between
        // blocks has no effect, but within a block the scope must be set before the DAO is built
        // further down.
        singleStuCompletionAnswerEntityDaoConfig = daoConfigMap.get(SingleStuCompletionAnswerEntityDao.class).clone();
        singleStuCompletionAnswerEntityDaoConfig.initIdentityScope(type);

        choiceAnswerSheetEntityDaoConfig = daoConfigMap.get(ChoiceAnswerSheetEntityDao.class).clone();
        choiceAnswerSheetEntityDaoConfig.initIdentityScope(type);

        taskDetailDaoConfig = daoConfigMap.get(TaskDetailDao.class).clone();
        taskDetailDaoConfig.initIdentityScope(type);

        tableVersionDaoConfig = daoConfigMap.get(TableVersionDao.class).clone();
        tableVersionDaoConfig.initIdentityScope(type);

        noteCacheDaoConfig = daoConfigMap.get(NoteCacheDao.class).clone();
        noteCacheDaoConfig.initIdentityScope(type);

        simpleTeaAnswerBeanDaoConfig = daoConfigMap.get(SimpleTeaAnswerBeanDao.class).clone();
        simpleTeaAnswerBeanDaoConfig.initIdentityScope(type);

        completionStuAnswerEntityDaoConfig = daoConfigMap.get(CompletionStuAnswerEntityDao.class).clone();
        completionStuAnswerEntityDaoConfig.initIdentityScope(type);

        resourceInfoDaoConfig = daoConfigMap.get(ResourceInfoDao.class).clone();
        resourceInfoDaoConfig.initIdentityScope(type);

        materialInfoDetailEntityDaoConfig = daoConfigMap.get(MaterialInfoDetailEntityDao.class).clone();
        materialInfoDetailEntityDaoConfig.initIdentityScope(type);

        selectionEntityDaoConfig = daoConfigMap.get(SelectionEntityDao.class).clone();
        selectionEntityDaoConfig.initIdentityScope(type);

        customSelectionEntityDaoConfig = daoConfigMap.get(CustomSelectionEntityDao.class).clone();
        customSelectionEntityDaoConfig.initIdentityScope(type);

        materialInfoEntityDaoConfig = daoConfigMap.get(MaterialInfoEntityDao.class).clone();
        materialInfoEntityDaoConfig.initIdentityScope(type);

        phraseInfoDaoConfig = daoConfigMap.get(PhraseInfoDao.class).clone();
        phraseInfoDaoConfig.initIdentityScope(type);

        studentDaoConfig = daoConfigMap.get(StudentDao.class).clone();
        studentDaoConfig.initIdentityScope(type);

        singleStuChoiceAnswerEntityDaoConfig = daoConfigMap.get(SingleStuChoiceAnswerEntityDao.class).clone();
        singleStuChoiceAnswerEntityDaoConfig.initIdentityScope(type);

        simpleTempAnswerBeanDaoConfig = daoConfigMap.get(SimpleTempAnswerBeanDao.class).clone();
        simpleTempAnswerBeanDaoConfig.initIdentityScope(type);

        classStudentRelationDaoConfig = daoConfigMap.get(ClassStudentRelationDao.class).clone();
        classStudentRelationDaoConfig.initIdentityScope(type);

        simpleAnswerInfoBeanDaoConfig = daoConfigMap.get(SimpleAnswerInfoBeanDao.class).clone();
        simpleAnswerInfoBeanDaoConfig.initIdentityScope(type);

        completionAnswerSheetEntityDaoConfig = daoConfigMap.get(CompletionAnswerSheetEntityDao.class).clone();
        completionAnswerSheetEntityDaoConfig.initIdentityScope(type);

        completionContentEntityDaoConfig = daoConfigMap.get(CompletionContentEntityDao.class).clone();
        completionContentEntityDaoConfig.initIdentityScope(type);

        shortAnswerSheetBeanDaoConfig = daoConfigMap.get(ShortAnswerSheetBeanDao.class).clone();
        shortAnswerSheetBeanDaoConfig.initIdentityScope(type);

        menuDetailDaoConfig = daoConfigMap.get(MenuDetailDao.class).clone();
        menuDetailDaoConfig.initIdentityScope(type);

        // The entity for this DAO, CollectStuAnswer, is imported from com.xh.stu.bean.request
        // rather than the db package the other entities come from, yet its config is prepared
        // exactly like the rest.
        collectStuAnswerDaoConfig = daoConfigMap.get(CollectStuAnswerDao.class).clone();
        collectStuAnswerDaoConfig.initIdentityScope(type);

        // The DAOs are created only after every config has its scope, because a greenDAO DAO takes
        // the identity scope from its config when it is constructed. Calling initIdentityScope
        // after this point would not reach a DAO that was already built. Passing this lets each
        // DAO reach back to the session that owns it.
        wordRecordEntityDao = new WordRecordEntityDao(wordRecordEntityDaoConfig, this);
        simpleStuAnswersBeanDao = new SimpleStuAnswersBeanDao(simpleStuAnswersBeanDaoConfig, this);
        simpleAnswerUrlBeanDao = new SimpleAnswerUrlBeanDao(simpleAnswerUrlBeanDaoConfig, this);
        collectAnswerBeanDao = new CollectAnswerBeanDao(collectAnswerBeanDaoConfig, this);
        classDetailDao = new ClassDetailDao(classDetailDaoConfig, this);
        completionAnswerEntityDao = new CompletionAnswerEntityDao(completionAnswerEntityDaoConfig, this);
        fileMD5Dao = new FileMD5Dao(fileMD5DaoConfig, this);
        singleStuCompletionAnswerEntityDao = new SingleStuCompletionAnswerEntityDao(singleStuCompletionAnswerEntityDaoConfig, this);
        choiceAnswerSheetEntityDao = new ChoiceAnswerSheetEntityDao(choiceAnswerSheetEntityDaoConfig, this);
        taskDetailDao = new TaskDetailDao(taskDetailDaoConfig, this);
        tableVersionDao = new TableVersionDao(tableVersionDaoConfig, this);
        noteCacheDao = new NoteCacheDao(noteCacheDaoConfig, this);
        simpleTeaAnswerBeanDao = new SimpleTeaAnswerBeanDao(simpleTeaAnswerBeanDaoConfig, this);
        completionStuAnswerEntityDao = new CompletionStuAnswerEntityDao(completionStuAnswerEntityDaoConfig, this);
        resourceInfoDao = new ResourceInfoDao(resourceInfoDaoConfig, this);
        materialInfoDetailEntityDao = new MaterialInfoDetailEntityDao(materialInfoDetailEntityDaoConfig, this);
        selectionEntityDao = new SelectionEntityDao(selectionEntityDaoConfig, this);
        customSelectionEntityDao = new CustomSelectionEntityDao(customSelectionEntityDaoConfig, this);
        materialInfoEntityDao = new MaterialInfoEntityDao(materialInfoEntityDaoConfig, this);
        phraseInfoDao = new PhraseInfoDao(phraseInfoDaoConfig, this);
        studentDao = new StudentDao(studentDaoConfig, this);
        singleStuChoiceAnswerEntityDao = new SingleStuChoiceAnswerEntityDao(singleStuChoiceAnswerEntityDaoConfig, this);
        simpleTempAnswerBeanDao = new SimpleTempAnswerBeanDao(simpleTempAnswerBeanDaoConfig, this);
        classStudentRelationDao = new ClassStudentRelationDao(classStudentRelationDaoConfig, this);
        simpleAnswerInfoBeanDao = new SimpleAnswerInfoBeanDao(simpleAnswerInfoBeanDaoConfig, this);
        completionAnswerSheetEntityDao = new CompletionAnswerSheetEntityDao(completionAnswerSheetEntityDaoConfig, this);
        completionContentEntityDao = new CompletionContentEntityDao(completionContentEntityDaoConfig, this);
        shortAnswerSheetBeanDao = new ShortAnswerSheetBeanDao(shortAnswerSheetBeanDaoConfig, this);
        menuDetailDao = new MenuDetailDao(menuDetailDaoConfig, this);
        collectStuAnswerDao = new CollectStuAnswerDao(collectStuAnswerDaoConfig, this);

        // Registration maps each entity class to its DAO. The base session's generic calls, such
        // as insert(entity), load(Class, key) and queryBuilder(Class), look the DAO up by class,
        // and a class left out here makes those calls fail with a DaoException. Each entity class
        // is registered exactly once, so no registration replaces another.
        registerDao(WordRecordEntity.class, wordRecordEntityDao);
        registerDao(SimpleStuAnswersBean.class, simpleStuAnswersBeanDao);
        registerDao(SimpleAnswerUrlBean.class, simpleAnswerUrlBeanDao);
        registerDao(CollectAnswerBean.class, collectAnswerBeanDao);
        registerDao(ClassDetail.class, classDetailDao);
        registerDao(CompletionAnswerEntity.class, completionAnswerEntityDao);
        registerDao(FileMD5.class, fileMD5Dao);
        registerDao(SingleStuCompletionAnswerEntity.class, singleStuCompletionAnswerEntityDao);
        registerDao(ChoiceAnswerSheetEntity.class, choiceAnswerSheetEntityDao);
        registerDao(TaskDetail.class, taskDetailDao);
        registerDao(TableVersion.class, tableVersionDao);
        registerDao(NoteCache.class, noteCacheDao);
        registerDao(SimpleTeaAnswerBean.class, simpleTeaAnswerBeanDao);
        registerDao(CompletionStuAnswerEntity.class, completionStuAnswerEntityDao);
        registerDao(ResourceInfo.class, resourceInfoDao);
        registerDao(MaterialInfoDetailEntity.class, materialInfoDetailEntityDao);
        registerDao(SelectionEntity.class, selectionEntityDao);
        registerDao(CustomSelectionEntity.class, customSelectionEntityDao);
        registerDao(MaterialInfoEntity.class, materialInfoEntityDao);
        registerDao(PhraseInfo.class, phraseInfoDao);
        registerDao(Student.class, studentDao);
        registerDao(SingleStuChoiceAnswerEntity.class, singleStuChoiceAnswerEntityDao);
        registerDao(SimpleTempAnswerBean.class, simpleTempAnswerBeanDao);
        registerDao(ClassStudentRelation.class, classStudentRelationDao);
        registerDao(SimpleAnswerInfoBean.class, simpleAnswerInfoBeanDao);
        registerDao(CompletionAnswerSheetEntity.class, completionAnswerSheetEntityDao);
        registerDao(CompletionContentEntity.class, completionContentEntityDao);
        registerDao(ShortAnswerSheetBean.class, shortAnswerSheetBeanDao);
        registerDao(MenuDetail.class, menuDetailDao);
        // CollectStuAnswer is registered under its own class from the request-bean package, so
        // session-level calls with that class reach collectStuAnswerDao like any other entity.
        registerDao(CollectStuAnswer.class, collectStuAnswerDao);
    }
    
    /**
     * Empties the identity scope of each of the 30 configs; the DAOs hold those same scope
     * objects, so the next load through any DAO reads the row from the database again. For
     * example, if a Student with key 5 was loaded as object A, then after clear() the same load
     * returns a new object B with freshly read fields, and A is left as it was. Rows in the
     * database are not touched.
     */
    public void clear() {
        wordRecordEntityDaoConfig.clearIdentityScope();
        simpleStuAnswersBeanDaoConfig.clearIdentityScope();
        simpleAnswerUrlBeanDaoConfig.clearIdentityScope();
        collectAnswerBeanDaoConfig.clearIdentityScope();
        classDetailDaoConfig.clearIdentityScope();
        completionAnswerEntityDaoConfig.clearIdentityScope();
        fileMD5DaoConfig.clearIdentityScope();
        singleStuCompletionAnswerEntityDaoConfig.clearIdentityScope();
        choiceAnswerSheetEntityDaoConfig.clearIdentityScope();
        taskDetailDaoConfig.clearIdentityScope();
        tableVersionDaoConfig.clearIdentityScope();
        noteCacheDaoConfig.clearIdentityScope();
        simpleTeaAnswerBeanDaoConfig.clearIdentityScope();
        completionStuAnswerEntityDaoConfig.clearIdentityScope();
        resourceInfoDaoConfig.clearIdentityScope();
        materialInfoDetailEntityDaoConfig.clearIdentityScope();
        selectionEntityDaoConfig.clearIdentityScope();
        customSelectionEntityDaoConfig.clearIdentityScope();
        materialInfoEntityDaoConfig.clearIdentityScope();
        phraseInfoDaoConfig.clearIdentityScope();
        studentDaoConfig.clearIdentityScope();
        singleStuChoiceAnswerEntityDaoConfig.clearIdentityScope();
        simpleTempAnswerBeanDaoConfig.clearIdentityScope();
        classStudentRelationDaoConfig.clearIdentityScope();
        simpleAnswerInfoBeanDaoConfig.clearIdentityScope();
        completionAnswerSheetEntityDaoConfig.clearIdentityScope();
        completionContentEntityDaoConfig.clearIdentityScope();
        shortAnswerSheetBeanDaoConfig.clearIdentityScope();
        menuDetailDaoConfig.clearIdentityScope();
        // A new entity type needs a line here as well as its config field, DAO field,
        // clone-and-init block, construction, registerDao call and getter; if this line is left
        // out, that type's cache survives clear().
        collectStuAnswerDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built in the constructor. It is never null once the constructor has
     * returned, because any missing config aborts construction with an exception.
     */
    public WordRecordEntityDao getWordRecordEntityDao() {
        return wordRecordEntityDao;
    }

    public SimpleStuAnswersBeanDao getSimpleStuAnswersBeanDao() {
        return simpleStuAnswersBeanDao;
    }

    public SimpleAnswerUrlBeanDao getSimpleAnswerUrlBeanDao() {
        return simpleAnswerUrlBeanDao;
    }

    public CollectAnswerBeanDao getCollectAnswerBeanDao() {
        return collectAnswerBeanDao;
    }

    public ClassDetailDao getClassDetailDao() {
        return classDetailDao;
    }

    public CompletionAnswerEntityDao getCompletionAnswerEntityDao() {
        return completionAnswerEntityDao;
    }

    /**
     * Typed access to the FileMD5 DAO. Its query builder and property constants are reached
     * through here, while generic session calls with FileMD5 entities dispatch to this same
     * instance through the registration map.
     */
    public FileMD5Dao getFileMD5Dao() {
        return fileMD5Dao;
    }

    public SingleStuCompletionAnswerEntityDao getSingleStuCompletionAnswerEntityDao() {
        return singleStuCompletionAnswerEntityDao;
    }

    public ChoiceAnswerSheetEntityDao getChoiceAnswerSheetEntityDao() {
        return choiceAnswerSheetEntityDao;
    }

    public TaskDetailDao getTaskDetailDao() {
        return taskDetailDao;
    }

    /**
     * The same TableVersionDao that was registered for TableVersion, so work done through this
     * getter and work done through the session's generic methods share one identity scope.
     */
    public TableVersionDao getTableVersionDao() {
        return tableVersionDao;
    }

    public NoteCacheDao getNoteCacheDao() {
        return noteCacheDao;
    }

    public SimpleTeaAnswerBeanDao getSimpleTeaAnswerBeanDao() {
        return simpleTeaAnswerBeanDao;
    }

    public CompletionStuAnswerEntityDao getCompletionStuAnswerEntityDao() {
        return completionStuAnswerEntityDao;
    }

    public ResourceInfoDao getResourceInfoDao() {
        return resourceInfoDao;
    }

    public MaterialInfoDetailEntityDao getMaterialInfoDetailEntityDao() {
        return materialInfoDetailEntityDao;
    }

    public SelectionEntityDao getSelectionEntityDao() {
        return selectionEntityDao;
    }

    public CustomSelectionEntityDao getCustomSelectionEntityDao() {
        return customSelectionEntityDao;
    }

    public MaterialInfoEntityDao getMaterialInfoEntityDao() {
        return materialInfoEntityDao;
    }

    public PhraseInfoDao getPhraseInfoDao() {
        return phraseInfoDao;
    }

    /**
     * Returns the single StudentDao of this session; with a Session scope, Student objects loaded
     * through it are cached until clear() runs.
     */
    public StudentDao getStudentDao() {
        return studentDao;
    }

    public SingleStuChoiceAnswerEntityDao getSingleStuChoiceAnswerEntityDao() {
        return singleStuChoiceAnswerEntityDao;
    }

    public SimpleTempAnswerBeanDao getSimpleTempAnswerBeanDao() {
        return simpleTempAnswerBeanDao;
    }

    public ClassStudentRelationDao getClassStudentRelationDao() {
        return classStudentRelationDao;
    }

    public SimpleAnswerInfoBeanDao getSimpleAnswerInfoBeanDao() {
        return simpleAnswerInfoBeanDao;
    }

    public CompletionAnswerSheetEntityDao getCompletionAnswerSheetEntityDao() {
        return completionAnswerSheetEntityDao;
    }

    public CompletionContentEntityDao getCompletionContentEntityDao() {
        return completionContentEntityDao;
    }

    public ShortAnswerSheetBeanDao getShortAnswerSheetBeanDao() {
        return shortAnswerSheetBeanDao;
    }

    public MenuDetailDao getMenuDetailDao() {
        return menuDetailDao;
    }

    /**
     * Last of the 30 getters, one for each field built in the constructor. A DAO obtained here
     * stays tied to this session's database and identity scope, so it should not be used with
     * entities loaded by another DaoSession.
     */
    public CollectStuAnswerDao getCollectStuAnswerDao() {
        return collectStuAnswerDao;
    }

}
